/*
 * Hosts an AuthFragment for the target named in the launch intent and returns the credentials it
 * collects as the activity result. The fragment is added only on a fresh start, because a restored
 * instance already has it; refresh puts the info under academic_auth_info with RESULT_OK and
 * closes the activity.
 */
package com.zenlebex.timetable.ui.edu;

import android.content.Intent;
import android.os.Bundle;

import com.pridato.yuns.R;
import com.zenlebex.timetable.model.AcademicAuthInfo;
import com.zenlebex.timetable.model.Targets;
import com.zenlebex.timetable.ui.base.BaseActivity;

public class GetAcademicAuthInfoActivity extends BaseActivity implements OnAcademicAuthInfoSettedListener {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_refresh_target);
        if (savedInstanceState == null) {
            Targets target = Targets.valueOf(getIntent().getStringExtra("target"));
            getSupportFragmentManager().beginTransaction()
                .add(R.id.container, AuthFragment.newInstance(target))
                .commit();
        }
    }

    @Override
    public void refresh(AcademicAuthInfo authInfo) {
        Intent intent = new Intent();
        intent.putExtra("academic_auth_info", authInfo);
        setResult(RESULT_OK,intent);
        finish();
    }
}
