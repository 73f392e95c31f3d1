/*
 * Shows the comment list screen by inflating its layout and placing a CommentListFragment in the
 * container view.
 */
package com.pridato.yuns.ui.topic;

import android.os.Bundle;

import com.pridato.yuns.R;
import com.zenlebex.timetable.ui.base.BaseActivity;

public class CommentListActivity extends BaseActivity {

    private CommentListFragment commentListFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);

        setContentView(R.layout.up_topic_comment_list_activity);

        // The fragment is added only on first creation; after recreation the fragment manager
        // restores it, so the field stays null.
        if (savedInstanceState == null) {

            commentListFragment = new CommentListFragment();
            getSupportFragmentManager()
                    .beginTransaction()
                    .add(R.id.container, commentListFragment)
                    .commit();
        }
    }
}
