/*
 * Hosts a ThreadListFragment in the container of its layout.
 */
package com.pridato.yuns.ui.topic;

import android.os.Bundle;

import com.pridato.yuns.R;
import com.zenlebex.timetable.ui.base.BaseActivity;

public class ThreadListActivity extends BaseActivity {
    private ThreadListFragment threadListFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.up_topic_thread_list_activity);
        // The fragment is added only on first creation. After recreation the fragment manager
        // restores the old one, so the field stays null then.
        if (savedInstanceState == null) {
            threadListFragment = new ThreadListFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.container, threadListFragment).commit();
        }
    }

}
