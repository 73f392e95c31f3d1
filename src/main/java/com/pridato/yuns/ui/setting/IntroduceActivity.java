/*
 * Hosts the introduction screen by placing an IntroduceFragment in its container.
 */
package com.pridato.yuns.ui.setting;

import android.os.Bundle;

import com.pridato.yuns.R;
import com.zenlebex.timetable.ui.base.BaseActivity;

public class IntroduceActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.up_address_activity);
        // Adds the fragment only on first creation, since after recreation the fragment manager
        // restores it.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, new IntroduceFragment())
                    .commit();
        }
    }
}
