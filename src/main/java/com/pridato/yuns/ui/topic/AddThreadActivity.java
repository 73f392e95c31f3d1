/*
 * Hosts an AddThreadFragment inside R.id.container and titles the screen from
 * TopicUtil.currentTopic, which must be non-null before launch. The fragment is added only on
 * first creation; after a recreation the fragment manager restores it, and addThreadFragment stays
 * null.
 */
package com.pridato.yuns.ui.topic;

import android.os.Bundle;

import com.pridato.yuns.R;
import com.zenlebex.timetable.ui.base.BaseActivity;

public class AddThreadActivity extends BaseActivity {

    private AddThreadFragment addThreadFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.up_topic_add_thread_activity);

        setTitle(TopicUtil.currentTopic.title);

        if (savedInstanceState == null) {
            addThreadFragment = new AddThreadFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.container, addThreadFragment).commit();
        }
    }

}
