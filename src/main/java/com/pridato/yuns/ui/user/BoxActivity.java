/*
 * Hosts a BoxFragment in the box_info layout's container. The fragment is added only on first
 * creation, because after a restore the fragment manager brings back the one it already had.
 */
package com.pridato.yuns.ui.user;

import android.os.Bundle;

import com.pridato.yuns.R;
import com.pridato.yuns.ui.home.BoxFragment;
import com.zenlebex.timetable.ui.base.BaseActivity;

public class BoxActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.box_info);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, new BoxFragment())
                    .commit();
        }
    }

}
