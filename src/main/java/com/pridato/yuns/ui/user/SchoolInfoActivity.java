/*
 * Hosts SchoolInfoFragment in R.id.container. The fragment is added only on a fresh start; after
 * recreation the fragment manager restores the existing one, so adding it again would stack a
 * duplicate.
 */
package com.pridato.yuns.ui.user;

import android.os.Bundle;

import com.pridato.yuns.R;
import com.zenlebex.timetable.ui.base.BaseActivity;

public class SchoolInfoActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.up_school_info_activity);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, new SchoolInfoFragment())
                    .commit();
        }
    }
}
