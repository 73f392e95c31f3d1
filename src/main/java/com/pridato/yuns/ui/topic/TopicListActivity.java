/*
 * Hosts a TopicListFragment in the container of its layout and adds it only when there is no saved
 * state; on recreation the fragment manager restores it and the field stays null.
 */
package com.pridato.yuns.ui.topic;

import android.os.Bundle;

import com.pridato.yuns.R;
import com.zenlebex.timetable.ui.base.BaseActivity;

public class TopicListActivity extends BaseActivity {
    private TopicListFragment topicListFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.up_topic_list_activity);
        if (savedInstanceState == null) {
            topicListFragment = new TopicListFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.container, topicListFragment).commit();
        }
    }

}
