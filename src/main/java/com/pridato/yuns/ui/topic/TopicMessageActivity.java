/*
 * Hosts a TopicMessageFragment and gives the topic screens two helpers: one starts this activity
 * from a fragment, and the other adds the message menu item.
 */
package com.pridato.yuns.ui.topic;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.MenuItemCompat;
import android.view.Menu;
import android.view.MenuItem;

import com.pridato.yuns.R;
import com.pridato.yuns.util.XGPushReceiver;
import com.zenlebex.timetable.ui.base.BaseActivity;

public class TopicMessageActivity extends BaseActivity {

    private TopicMessageFragment topicMessageFragment;

    static void startTopicMessageActivity(Fragment fromThis,Context context){
        Intent intent = new Intent(context,TopicMessageActivity.class);
        // NO_HISTORY keeps this activity out of the back stack once the user leaves it.
        intent.setFlags(Intent.FLAG_ACTIVITY_NO_HISTORY);
        fromThis.startActivity(intent);
    }

    /** The 消息 item of the topic screens' menus, titled with the unread count as their loads title it. */
    static MenuItem addMessageItem(Menu menu) {
        int num = XGPushReceiver.getUnreadMessageCount();
        // With 3 unread messages the title becomes 消息(3); with 0 it is plain 消息.
        MenuItem item = menu.add(num > 0 ? "消息(" + num + ")" : "消息");
        MenuItemCompat.setShowAsAction(item, MenuItem.SHOW_AS_ACTION_ALWAYS);
        return item;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.up_topic_list_activity);
        // On recreation the fragment manager restores the fragment, so it is only added on first
        // creation and the field then stays null.
        if (savedInstanceState == null) {
            topicMessageFragment = new TopicMessageFragment();
            getSupportFragmentManager().beginTransaction()
                    .add(R.id.container,topicMessageFragment).commit();
        }
    }
}
