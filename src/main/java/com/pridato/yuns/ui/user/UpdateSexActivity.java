/*
 * Hosts the gender-editing screen. It inflates its layout and places one UpdateSexFragment into
 * the container view, and that fragment does all the loading, editing and saving.
 */
package com.pridato.yuns.ui.user;

import android.os.Bundle;

import com.pridato.yuns.R;
import com.zenlebex.timetable.ui.base.BaseActivity;

public class UpdateSexActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.up_sex_activity);

        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, new UpdateSexFragment())
                    .commit();
        }
    }
}
