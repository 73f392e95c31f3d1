/*
 * Hosts a CreditAddFragment in the credit_add_info container. It adds the fragment only when there
 * is no saved state, so a restored activity reuses the existing fragment.
 */
package com.pridato.yuns.ui.user;

import android.os.Bundle;

import com.pridato.yuns.R;
import com.zenlebex.timetable.ui.base.BaseActivity;

public class CreditAddActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.credit_add_info);
        if (savedInstanceState == null) {
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container, new CreditAddFragment())
                    .commit();
        }
    }

}
