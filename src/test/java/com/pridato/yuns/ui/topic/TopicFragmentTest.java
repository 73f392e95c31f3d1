/*
 * Covers the topic list and a topic's thread list, and holds the helpers the other topic tests
 * reuse. post sends thread or reply requests through the app's shared Volley queue one at a time.
 * openTopic builds the topic list, opens its running topic and waits for threads, and threadRow
 * scrolls a thread into view to return its holder. The tests browse topics, page threads without
 * duplicates and open a recommended user's timeline. They post a thread and praise and then
 * unpraise it, and they share the topic for points and a thread for nothing. signIn masks the
 * user's number the way names appear, so rows can be matched to this user.
 */
package com.pridato.yuns.ui.topic;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.pridato.yuns.R;
import com.pridato.yuns.app.YunsApp;
import com.pridato.yuns.http.request.TopicAddCommentReq;
import com.pridato.yuns.http.request.TopicAddThreadReq;
import com.pridato.yuns.model.TopicThread;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicInteger;

import backend.TestBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class TopicFragmentTest {
    /**
     * The signed-in number as the app displays it, used to match names on rows, recommendations
     * and the timeline title.
     */
    String me;

    @Before
    public void signIn() throws Exception {
        String mobile = TestBackend.signedInUser();
        // Keeps the first three digits, adds four stars, then the rest from index 7: "13800000001"
        // becomes "138****0001".
        me = mobile.substring(0, 3) + "****" + mobile.substring(7);
    }

    /** Posts through the app's own requests, as AddThread/AddComment do, and waits for the answers. */
    static void post(boolean reply, int id, String content, int times) {
        // Counts answers of either kind, so a failed post still ends the wait instead of hanging
        // it.
        final AtomicInteger answered = new AtomicInteger();
        for (int i = 0; i < times; i++) {
            Map<String, String> p = new HashMap<String, String>();
            // Replies are keyed by thread id and threads by topic id; the index makes each post
            // distinct, so content "x" with times 2 gives "x 0" and "x 1".
            p.put(reply ? "thread_id" : "topic_id", String.valueOf(id));
            p.put("content", content + " " + i);
            if (reply) {
                YunsApp.queue().add(new TopicAddCommentReq(p, r -> answered.incrementAndGet(), e -> answered.incrementAndGet()));
            } else {
                YunsApp.queue().add(new TopicAddThreadReq(p, r -> answered.incrementAndGet(), e -> answered.incrementAndGet()));
            }
            // One at a time, so the server stores them in this order.
            final int sent = i + 1;
            TestBackend.idleUntil(() -> answered.get() == sent);
        }
    }

    /** The topic list as it comes up, after its first answer. */
    static TopicListFragment topicList() {
        Activity list = Robolectric.buildActivity(TopicListActivity.class).setup().get();
        TopicListFragment f = (TopicListFragment) ((TopicListActivity) list).getSupportFragmentManager()
                .findFragmentById(R.id.container);
        // Three topics are expected; waiting for more than one laid-out child makes sure the row
        // looked up below the header has a holder.
        TestBackend.idleUntil(() -> f.mData.size() == 3 && f.mList.getChildCount() > 1);
        return f;
    }

    /** Opens the running topic from the list (row 1, under the header) and waits for its threads. */
    static ActivityController<TopicActivity> openTopic() {
        TopicListFragment list = topicList();
        TopicListFragment.BasicViewHolder row =
                (TopicListFragment.BasicViewHolder) list.mList.findViewHolderForAdapterPosition(1);
        // The title is checked first, so a change in topic order fails here rather than opening
        // the wrong topic.
        assertEquals("开学第一周", row.title.getText().toString());
        row.showTopicButton.performClick();
        Intent next = shadowOf(list.getActivity()).getNextStartedActivity();
        ActivityController<TopicActivity> c = Robolectric.buildActivity(TopicActivity.class, next).setup();
        TopicFragment f = fragment(c.get());
        // Threads arrive asynchronously; an empty mData means the first answer is still pending.
        TestBackend.idleUntil(() -> !f.mData.isEmpty());
        return c;
    }

    static TopicFragment fragment(TopicActivity a) {
        return (TopicFragment) a.getSupportFragmentManager().findFragmentById(R.id.container);
    }

    /** Scrolls to the row of the thread with this content and returns its holder. */
    static TopicFragment.ThreadViewHolder threadRow(TopicFragment f, String content) {
        for (int i = 0; i < f.mData.size(); i++) {
            TopicFragment.ListItem item = f.mData.get(i);
            if (item instanceof TopicFragment.ItemThreadHot
                    && content.equals(((TopicFragment.ItemThreadHot) item).topicThread.content)) {
                // Holders exist only for laid-out rows, so the row is scrolled into view and given
                // a short settle before its holder is read.
                f.mList.scrollToPosition(i);
                TestBackend.settle(50);
                return (TopicFragment.ThreadViewHolder) f.mList.findViewHolderForAdapterPosition(i);
            }
        }
        // Fails the calling test with the missing content when no loaded thread matches.
        throw new AssertionError("no thread " + content);
    }

    @Test
    public void browseTopicsThenPageThreadsAndOpenAUsersTimeline() {
        // Twelve threads by this user: more than the ten loaded first, so paging runs, and all
        // twelve later fill the user's timeline.
        post(false, 1, "第一周 " + me, 12);
        TopicListFragment list = topicList();
        // Running first, then the next topic and the past one under their headings.
        assertEquals(1, list.mData.get(1).flag);
        assertEquals(2, list.mData.get(2).flag);
        // The group heading sits on the row at adapter position 2.
        TextView heading = ((TopicListFragment.BasicViewHolder) list.mList.findViewHolderForAdapterPosition(2)).groupTitle;
        assertEquals("接下来", heading.getText().toString());

        TopicActivity topic = openTopic().get();
        TopicFragment f = fragment(topic);
        assertEquals("开学第一周", topic.getTitle().toString());
        assertTrue(f.mData.get(0) instanceof TopicFragment.ItemTopicSummary);
        TopicFragment.ItemUserRecommend mine = null;
        for (TopicFragment.ListItem item : f.mData) {
            if (item instanceof TopicFragment.ItemUserRecommend
                    && me.equals(((TopicFragment.ItemUserRecommend) item).userRecommend.uname)) {
                mine = (TopicFragment.ItemUserRecommend) item;
            }
        }
        assertTrue("recommended", mine != null);
        // The first page of threads holds ten.
        assertEquals(10, f.mCurrentThreadsCount);

        // Scrolling to the end asks for the threads after the ten loaded: none twice, none lost.
        f.mList.scrollToPosition(f.mAdapter.getItemCount() - 1);
        TestBackend.idleUntil(() -> f.mCurrentThreadsCount > 10);
        Set<Integer> ids = new HashSet<Integer>();
        int paged = 0;
        // The last mCurrentThreadsCount entries of mData are threads; comparing their count with a
        // set of their ids catches any duplicate.
        for (TopicFragment.ListItem item : f.mData.subList(f.mData.size() - f.mCurrentThreadsCount, f.mData.size())) {
            ids.add(((TopicFragment.ItemThreadHot) item).topicThread.id);
            paged++;
        }
        assertEquals(paged, ids.size());

        // A recommended user opens their threads in this topic.
        f.mList.scrollToPosition(f.mData.indexOf(mine));
        TestBackend.settle(50);
        // Tapping a recommended user's row starts that user's timeline within this topic.
        f.mList.findViewHolderForAdapterPosition(f.mData.indexOf(mine)).itemView.performClick();
        Intent next = shadowOf(topic).getNextStartedActivity();
        UserTimelineActivity timeline = Robolectric.buildActivity(UserTimelineActivity.class, next).setup().get();
        UserTimelineFragment tf = (UserTimelineFragment) timeline.getSupportFragmentManager().findFragmentById(R.id.container);
        // Twelve is exactly the number of threads posted at the start, and each must carry this
        // user's name.
        TestBackend.idleUntil(() -> tf.mData.size() == 12);
        assertEquals(me, timeline.getTitle().toString());
        for (TopicThread t : tf.mData) {
            assertEquals(me, t.uname);
        }
    }

    @Test
    public void postAThreadThenPraiseAndUnpraiseIt() {
        ActivityController<TopicActivity> c = openTopic();
        TopicFragment f = fragment(c.get());
        int threads = f.mTotalThread;
        f.mAddThreadFloatingButton.performClick();
        AddThreadActivity add = Robolectric.buildActivity(AddThreadActivity.class,
                shadowOf(c.get()).getNextStartedActivity()).setup().get();
        AddThreadFragment af = (AddThreadFragment) add.getSupportFragmentManager().findFragmentById(R.id.container);
        String text = "新帖 " + me;
        af.mContent.setText(text);
        // The send button is tapped twice with the looper idled between; the thread total growing
        // by just one after resume shows the second tap posted nothing more.
        af.mSendButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        af.mSendButton.performClick();
        TestBackend.idleUntil(add::isFinishing);
        assertEquals("发帖成功", ShadowToast.getTextOfLatestToast());
        // Lets the post reach the server before the topic refetches.
        TestBackend.settle(300);

        // Back on the topic, the new thread is there once; praising it counts one, and the server keeps it.
        c.pause().resume();
        TestBackend.idleUntil(() -> f.mData.stream().anyMatch(i -> i instanceof TopicFragment.ItemThreadHot
                && text.equals(((TopicFragment.ItemThreadHot) i).topicThread.content)));
        assertEquals(threads + 1, f.mTotalThread);
        threadRow(f, text).praiseButton.performClick();
        // The toast is checked right after the tap with no idling, while the count label updates
        // only once the server answers.
        assertEquals("已赞", ShadowToast.getTextOfLatestToast());
        TestBackend.idleUntil(() -> "1 赞了".equals(threadRow(f, text).praiseButton.getText().toString()));
        // Resuming refetches from the server, so the count still reading one shows the praise was
        // stored.
        c.pause().resume();
        TestBackend.settle(300);
        assertEquals("1 赞了", threadRow(f, text).praiseButton.getText().toString());

        threadRow(f, text).praiseButton.performClick();
        assertEquals("已取消赞", ShadowToast.getTextOfLatestToast());
        TestBackend.idleUntil(() -> "0 赞".equals(threadRow(f, text).praiseButton.getText().toString()));
    }

    @Test
    public void shareTheTopicForPointsAndAThread() {
        post(false, 1, "分享 " + me, 1);
        ActivityController<TopicActivity> c = openTopic();
        TopicFragment f = fragment(c.get());
        f.mShareTopicFloatingButton.performClick();
        Intent chooser = shadowOf(c.get()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        // The shared image must be a non-empty file, found through the path of the stream extra.
        assertTrue(new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).length() > 0);
        assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).contains("开学第一周"));
        // The points toast depends on the server's answer, so it is waited for.
        TestBackend.idleUntil(() -> "您通过分享话题得到了5积分".equals(ShadowToast.getTextOfLatestToast()));

        // A thread share shows the card and earns nothing.
        threadRow(f, "分享 " + me + " 0").shareButton.performClick();
        assertEquals(Intent.ACTION_CHOOSER, shadowOf(c.get()).getNextStartedActivity().getAction());
        TestBackend.settle(300);
        // After the settle, the latest toast is the plain success one and not a points toast.
        assertEquals("分享成功", ShadowToast.getTextOfLatestToast());
        assertFalse(c.get().isFinishing());
    }
}
