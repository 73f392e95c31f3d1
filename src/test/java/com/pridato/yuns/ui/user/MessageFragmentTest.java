/*
 * Feeds push broadcasts into the app, as the push receiver would get them, and checks where they
 * surface: the Me tab's new-message entry, the inbox list and the topic list's message item. push
 * sends each broadcast with a title and a content and drains the main looper, so the receiver has
 * stored it before the next step. assertRow reads the name and content views of one visible inbox
 * row. The expected rows depend on the order in which the messages are pushed.
 */
package com.pridato.yuns.ui.user;

import android.content.Intent;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import backend.TestBackend;

import com.pridato.yuns.R;
import com.pridato.yuns.ui.home.HomeActivityV3;
import com.pridato.yuns.ui.home.MeFragmentTest;
import com.pridato.yuns.ui.topic.TopicActivity;
import com.pridato.yuns.ui.topic.TopicListActivity;
import com.pridato.yuns.ui.topic.TopicMessageActivity;
import com.tencent.android.tpush.XGPushBaseReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.fakes.RoboMenuItem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MessageFragmentTest {

    /**
     * A topic reply payload; the inbox builds its row from the user's name and the topic title,
     * and opening it passes the thread id, 7, rather than the topic id, 3.
     */
    static final String TOPIC_REPLY = "{\"type\":\"topic_reply\",\"topic\":{\"id\":3,\"title\":\"毕业季\"},"
            + "\"thread\":{\"id\":7},\"user\":{\"name\":\"李雷\"}}";

    @Test
    public void pushedMessagesAreListedNewestFirstATopicOneOpensItsTopicAndALongPressDeletesOne() throws Exception {
        TestBackend.signedInUser();
        // Three pushes: plain text, then JSON carrying its own title and body, then the topic
        // reply. The expected rows are the JSON notice, the plain notice and then the topic reply.
        push("通知", "第一条");
        // Because the content is JSON, the row shows its title and content fields and not the push
        // title.
        push("通知", "{\"title\":\"活动\",\"content\":\"第二条\"}");
        push("话题", TOPIC_REPLY);
        HomeActivityV3 home = TestBackend.homeTab("我的").get();
        View me = MeFragmentTest.meView(home);
        // The entry must be visible before the click, since the click helper opens it from the Me
        // tab's view.
        TestBackend.idleUntil(() -> me.findViewById(R.id.message_new).getVisibility() == View.VISIBLE);
        Intent open = TestBackend.click(home, me, R.id.message_new);
        assertEquals(MessageActivity.class.getName(), open.getComponent().getClassName());
        MessageActivity inbox = Robolectric.buildActivity(MessageActivity.class, open).setup().get();
        // Idling lets the list load and lay out its rows before the children are counted.
        shadowOf(Looper.getMainLooper()).idle();
        RecyclerView list = (RecyclerView) inbox.findViewById(R.id.listView);
        assertEquals(3, list.getChildCount());
        assertRow(list, 0, "活动", "第二条");
        assertRow(list, 1, "通知", "第一条");
        assertRow(list, 2, "李雷", "回复了你 毕业季 话题下的帖子");

        // Row 2 is the topic reply; its click opens the topic screen with the message type and the
        // thread id taken from the payload.
        list.getChildAt(2).performClick();
        Intent topic = shadowOf(inbox).getNextStartedActivity();
        assertEquals(TopicActivity.class.getName(), topic.getComponent().getClassName());
        assertEquals("topic_reply", topic.getStringExtra("IntentExtra_MessageType"));
        assertEquals("7", topic.getStringExtra("IntentExtra_MessageKey"));
        // That row bound again to a plain message without a url shows the default picture and opens nothing.
        RecyclerView.ViewHolder reused = list.getChildViewHolder(list.getChildAt(2));
        // Binding position 1, the plain notice, into the topic row's holder checks that a reused
        // holder drops the topic's avatar and click target.
        list.getAdapter().onBindViewHolder(reused, 1);
        ImageView avatar = (ImageView) reused.itemView.findViewById(R.id.avatar_view);
        assertEquals(R.drawable.default_image, shadowOf(avatar.getDrawable()).getCreatedFromResId());
        reused.itemView.performClick();
        assertNull(shadowOf(inbox).getNextStartedActivity());
        // Rebinds every row to its own data, undoing the manual bind before the delete below.
        list.getAdapter().notifyDataSetChanged();
        shadowOf(Looper.getMainLooper()).idle();

        // The long press registers the context menu, and item id 1 is the delete. After idling,
        // the JSON notice at row 0 is gone and the plain notice moves up.
        list.getChildAt(0).performLongClick();
        assertTrue(inbox.onMenuItemSelected(Window.FEATURE_CONTEXT_MENU, new RoboMenuItem(1)));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(2, list.getChildCount());
        assertRow(list, 0, "通知", "第一条");
    }

    /** The topic list's 消息 item, with the unread count, opens the topic messages, each read as what it is. */
    @Test
    public void theTopicListsMessageItemOpensTheTopicMessages() throws Exception {
        TestBackend.signedInUser();
        push("话题", TOPIC_REPLY);
        TopicListActivity topics = Robolectric.buildActivity(TopicListActivity.class).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The first options item carries the unread count in its title; one topic push gives (1).
        MenuItem messages = shadowOf(topics).getOptionsMenu().getItem(0);
        assertEquals("消息(1)", messages.getTitle().toString());
        assertTrue(topics.onMenuItemSelected(Window.FEATURE_OPTIONS_PANEL, messages));
        Intent open = shadowOf(topics).getNextStartedActivity();
        assertEquals(TopicMessageActivity.class.getName(), open.getComponent().getClassName());
        TopicMessageActivity inbox = Robolectric.buildActivity(TopicMessageActivity.class, open).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The topic message screen uses a ListView, so its rows are read through getChildAt after
        // the looper has run.
        ListView list = (ListView) inbox.findViewById(R.id.listView);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("李雷", ((TextView) list.getChildAt(0).findViewById(R.id.name)).getText().toString());
        assertEquals("回复了你 毕业季 话题下的帖子", ((TextView) list.getChildAt(0).findViewById(R.id.content)).getText().toString());
    }

    static void push(String title, String content) {
        RuntimeEnvironment.getApplication().sendBroadcast(new Intent(XGPushBaseReceiver.ACTION_PUSH_MESSAGE)
                .putExtra(XGPushBaseReceiver.EXTRA_TITLE, title).putExtra(XGPushBaseReceiver.EXTRA_CONTENT, content));
        // Without draining the looper, the broadcast would not be delivered before the screens are
        // built.
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void assertRow(RecyclerView list, int row, String name, String content) {
        View v = list.getChildAt(row);
        assertEquals(name, ((TextView) v.findViewById(R.id.name)).getText().toString());
        assertEquals(content, ((TextView) v.findViewById(R.id.content)).getText().toString());
    }
}
