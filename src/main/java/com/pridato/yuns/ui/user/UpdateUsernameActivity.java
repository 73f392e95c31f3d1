/*
 * Hosts the username screen by adding one UpdateUsernameFragment into the container view.
 */
package com.pridato.yuns.ui.user;

import android.os.Bundle;

import com.pridato.yuns.R;
import com.zenlebex.timetable.ui.base.BaseActivity;

public class UpdateUsernameActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.up_username_activity);

        // Skipped after recreation, when the fragment manager restores the existing fragment;
        // adding here too would stack a duplicate.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, new UpdateUsernameFragment())
                    .commit();
        }

    }

}
