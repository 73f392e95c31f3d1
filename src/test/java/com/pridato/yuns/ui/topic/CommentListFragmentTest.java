/*
 * Tests the reply list of a single thread. openThread posts a thread, adds the requested number of
 * replies through TopicFragmentTest.post, taps the thread's comment area in the topic, and builds
 * the reply list from the started intent, waiting for the header row. The tests check that replies
 * page with twenty first and then an end-of-list footer, that a comment can include an emoji
 * picked from the grid beside the text box, and that a seeded thread's second picture opens the
 * image pager on that picture.
 */
package com.pridato.yuns.ui.topic;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.pridato.yuns.R;
import com.pridato.yuns.ui.image.ImagePagerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import backend.TestBackend;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CommentListFragmentTest {
    /**
     * Content of the thread under test; signIn makes it unique per user, and openThread appends "
     * 0" to match what post stored.
     */
    String thread;

    @Before
    public void signIn() throws Exception {
        thread = "帖子 " + TestBackend.signedInUser();
    }

    /** Posts a thread with this many replies, opens the topic and taps the thread's text. */
    ActivityController<CommentListActivity> openThread(int replies) {
        TopicFragmentTest.post(false, 1, thread, 1);
        // post stores content with its index appended, so the single thread's text ends in " 0";
        // the header check and the lookups compare against this.
        thread += " 0";
        TopicActivity topic = TopicFragmentTest.openTopic().get();
        TopicFragment f = TopicFragmentTest.fragment(topic);
        // The thread's server id is read from the loaded topic, since replies are posted by thread
        // id.
        int id = ((TopicFragment.ItemThreadHot) f.mData.stream().filter(i -> i instanceof TopicFragment.ItemThreadHot
                && thread.equals(((TopicFragment.ItemThreadHot) i).topicThread.content)).findFirst().get()).topicThread.id;
        // The replies are posted after the topic loaded; the reply list fetches them itself when
        // it opens.
        TopicFragmentTest.post(true, id, "回复", replies);
        TopicFragment.ThreadViewHolder row = TopicFragmentTest.threadRow(f, thread);
        row.itemView.findViewById(R.id.comment).performClick();
        Intent next = shadowOf(topic).getNextStartedActivity();
        ActivityController<CommentListActivity> c = Robolectric.buildActivity(CommentListActivity.class, next).setup();
        // The header shows the thread itself; waiting for it to be visible means the first answer
        // has arrived.
        TestBackend.idleUntil(() -> header(c).getVisibility() == View.VISIBLE);
        return c;
    }

    static CommentListFragment fragment(ActivityController<CommentListActivity> c) {
        return (CommentListFragment) c.get().getSupportFragmentManager().findFragmentById(R.id.container);
    }

    static View header(ActivityController<CommentListActivity> c) {
        // Adapter position 0 is the thread header, while mData holds only the replies (its first
        // is reply 0).
        return fragment(c).mList.findViewHolderForAdapterPosition(0).itemView;
    }

    @Test
    public void openAThreadAndPageItsReplies() {
        ActivityController<CommentListActivity> c = openThread(25);
        CommentListFragment f = fragment(c);
        assertEquals(thread, ((TextView) header(c).findViewById(R.id.comment)).getText().toString());
        assertEquals(20, f.mData.size());
        assertEquals("回复 0", f.mData.get(0).content);

        // Scrolling to the end loads the five after the twenty, then tells there are no more.
        f.mList.scrollToPosition(f.mAdapter.getItemCount() - 1);
        TestBackend.idleUntil(() -> f.mData.size() == 25);
        assertEquals("回复 24", f.mData.get(24).content);
        // A second scroll asks past the last reply; none come back, so the footer shows its
        // no-more text.
        f.mList.scrollToPosition(f.mAdapter.getItemCount() - 1);
        TestBackend.idleUntil(() -> f.mListViewFootHolder.mTextView.getVisibility() == View.VISIBLE);
        assertEquals("没有更多评论了", f.mListViewFootHolder.mTextView.getText().toString());

        // Coming back to the screen starts paging again after the first twenty.
        c.pause().resume();
        // Resume reloads the first page and drops the five paged replies, so the count falls back
        // to twenty before paging again.
        TestBackend.idleUntil(() -> f.mData.size() == 20);
        f.mList.scrollToPosition(f.mAdapter.getItemCount() - 1);
        TestBackend.idleUntil(() -> f.mData.size() == 25);
    }

    @Test
    public void commentOnAThreadWithAnEmoji() {
        ActivityController<CommentListActivity> c = openThread(0);
        CommentListFragment f = fragment(c);
        header(c).findViewById(R.id.commentButton).performClick();
        AddCommentActivity add = Robolectric.buildActivity(AddCommentActivity.class,
                shadowOf(c.get()).getNextStartedActivity()).setup().get();
        AddCommentFragment af = (AddCommentFragment) add.getSupportFragmentManager().findFragmentById(R.id.container);
        af.mContent.setText("顶");
        ((EditText) af.mContent).setSelection(1);
        ViewGroup parent = (ViewGroup) af.mContent.getParent();
        // The emoji grid is the sibling right after the text box, so it is found by position in
        // the shared parent.
        GridView emoji = (GridView) parent.getChildAt(parent.indexOfChild(af.mContent) + 1);
        // Clicking item 0 with a null view inserts that item's text at the cursor.
        emoji.performItemClick(null, 0, 0);
        String text = "顶" + emoji.getItemAtPosition(0);
        assertEquals(text, af.mContent.getText().toString());
        af.mSendButton.performClick();
        TestBackend.idleUntil(add::isFinishing);
        assertEquals("评论成功", ShadowToast.getTextOfLatestToast());

        c.pause().resume();
        // The new comment shows only after the list refetches on resume.
        TestBackend.idleUntil(() -> f.mData.size() == 1);
        assertEquals(text, f.mData.get(0).content);
    }

    /** In the topic, a picture of the seeded thread opens the pager on it, with the pictures the backend serves. */
    @Test
    public void viewAThreadsImagesInThePager() {
        TopicActivity topic = TopicFragmentTest.openTopic().get();
        TopicFragment.ThreadViewHolder row = TopicFragmentTest.threadRow(TopicFragmentTest.fragment(topic), "开学第一天的校园，两张随手拍。");
        assertEquals(View.VISIBLE, row.itemView.findViewById(R.id.imagesLayout0).getVisibility());
        // image1 is the second picture, so the pager opens on item 1 of the two.
        row.itemView.findViewById(R.id.image1).performClick();
        Intent next = shadowOf(topic).getNextStartedActivity();
        ImagePagerActivity pager = Robolectric.buildActivity(ImagePagerActivity.class, next).setup().get();
        ViewPager vp = (ViewPager) pager.findViewById(R.id.pager);
        assertEquals(2, vp.getAdapter().getCount());
        assertEquals(1, vp.getCurrentItem());
        // Waits until both pages show pictures served by the backend.
        TestBackend.idleUntilPagesShowPictures(vp, 2);
    }
}
