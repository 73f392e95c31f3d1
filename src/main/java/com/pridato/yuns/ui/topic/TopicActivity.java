/*
 * Shows the topic held in TopicUtil.currentTopic through a TopicFragment. A positive "TopicID"
 * extra replaces that topic with a placeholder that carries only the id and a generic title.
 * Otherwise the topic already stored there is used as it is, so it must be set before this
 * activity starts.
 */
package com.pridato.yuns.ui.topic;

import android.content.Intent;
import android.os.Bundle;

import com.pridato.yuns.R;
import com.pridato.yuns.model.Topic;
import com.zenlebex.timetable.ui.base.BaseActivity;

public class TopicActivity extends BaseActivity {
    private TopicFragment topicListFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.up_topic_list_activity);

        Intent intent = getIntent();
        if(intent!=null) {
            int topicId = intent.getIntExtra("TopicID", -1);
            if(topicId > 0){
                Topic tempTopic = new Topic();
                tempTopic.id = topicId;
                tempTopic.title = "话题";
                tempTopic.content = "";
                tempTopic.summary = "";
                TopicUtil.currentTopic = tempTopic;
            }
        }
        setTitle(TopicUtil.currentTopic.title);

        // As in the other host activities, the fragment is added only on first creation.
        if (savedInstanceState == null) {
            topicListFragment = new TopicFragment();
            getSupportFragmentManager().beginTransaction().add(R.id.container, topicListFragment).commit();
        }
    }
}
