package com.pridato.yuns.ui.setting;

import android.os.Bundle;

import com.zenlebex.timetable.ui.base.BaseActivity;

/**
 * Settings as a preference screen: hosts SettingsFragment, a framework PreferenceFragment, so it
 * goes through the framework fragment manager.
 */
public class SettingsActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setTitle("设置");
        enableHomeAsUp();
        // On recreation the fragment manager restores the fragment, so it is added only once.
        if (savedInstanceState == null) {
            getFragmentManager().beginTransaction()
                    .replace(android.R.id.content, new SettingsFragment())
                    .commit();
        }
    }
}
