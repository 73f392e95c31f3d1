/*
 * Shows the personal information page by placing a ProfileFragmentV3 in the container of its
 * layout.
 */
package com.pridato.yuns.ui.user;

import android.os.Bundle;

import com.pridato.yuns.R;
import com.zenlebex.timetable.ui.base.BaseActivity;

/**
 * 个人信息页面
 */
public class ProfileActivityV3 extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.up_profile_activity_v3);
		
		// After a recreation, the fragment manager restores the earlier fragment, so adding it
		// again would stack a second copy.
		if (savedInstanceState == null) {
			getSupportFragmentManager().beginTransaction().add(R.id.container, new ProfileFragmentV3()).commit();
		}
	}

}
