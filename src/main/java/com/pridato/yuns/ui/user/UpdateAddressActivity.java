/*
 * Hosts UpdateAddressFragment in the container of the address-update layout.
 */
package com.pridato.yuns.ui.user;

import android.os.Bundle;

import com.pridato.yuns.R;
import com.zenlebex.timetable.ui.base.BaseActivity;

public class UpdateAddressActivity extends BaseActivity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.up_updateaddress_activity);


        // Adds the fragment only on the first creation, because after recreation the restored
        // fragment is already attached.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, new UpdateAddressFragment())
                    .commit();
        }
    }
}
