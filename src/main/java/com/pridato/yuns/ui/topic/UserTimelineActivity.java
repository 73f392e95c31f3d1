/*
 * Hosts the user timeline screen: it sets the activity layout and, on a fresh start only, adds a
 * UserTimelineFragment into the container view, which then loads and shows the threads.
 */
package com.pridato.yuns.ui.topic;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;

import com.pridato.yuns.R;
import com.zenlebex.timetable.ui.base.BaseActivity;

public class UserTimelineActivity extends BaseActivity {

	private UserTimelineFragment topicUserTimelineFragment;



	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		setContentView(R.layout.up_topic_user_timeline_activity);

		// On recreation the fragment manager restores the earlier fragment, so adding another here
		// would stack a duplicate; the field then stays null.
		if (savedInstanceState == null) {
			topicUserTimelineFragment = new UserTimelineFragment();
			FragmentManager fm = getSupportFragmentManager();
			FragmentTransaction ft = fm.beginTransaction();
			ft.add(R.id.container, topicUserTimelineFragment);
			ft.commit();
		}

	}


	

}
