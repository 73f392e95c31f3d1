/*
 * Screen that hosts AddAddressFragment in the container of its layout.
 */
package com.pridato.yuns.ui.user;

import android.os.Bundle;

import com.pridato.yuns.R;
import com.zenlebex.timetable.ui.base.BaseActivity;

public class AddAddressActivity extends BaseActivity {
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.up_address_activity);
        // Adds the fragment only on first creation, because after a recreate the fragment manager
        // restores the existing one and adding again would stack a duplicate.
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, new AddAddressFragment()).commit();
        }
    }
}
