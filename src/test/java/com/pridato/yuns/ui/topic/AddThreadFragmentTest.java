/*
 * Checks that sending empty content is refused both for a new thread and for a comment on a
 * thread. Each form shows the please-enter-content toast and stays open, and the comment form does
 * not mark itself sent. A thread is first posted through TopicFragmentTest's helper so there is a
 * row to comment on, and the thread total is taken before any attempt. Refreshing the topic at the
 * end shows nothing reached the server: the total is unchanged and the posted thread still has
 * zero replies.
 */
package com.pridato.yuns.ui.topic;

import com.pridato.yuns.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import backend.TestBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AddThreadFragmentTest {

    @Test
    public void emptyThreadsAndCommentsAreRefused() throws Exception {
        // The user's number makes the thread text unique to this run; post appends " 0" to it,
        // which is why the row is looked up with that suffix.
        String thread = "空帖 " + TestBackend.signedInUser();
        TopicFragmentTest.post(false, 1, thread, 1);
        TopicActivity topic = TopicFragmentTest.openTopic().get();
        TopicFragment f = TopicFragmentTest.fragment(topic);
        int threads = f.mTotalThread;

        f.mAddThreadFloatingButton.performClick();
        AddThreadActivity add = Robolectric.buildActivity(AddThreadActivity.class,
                shadowOf(topic).getNextStartedActivity()).setup().get();
        ((AddThreadFragment) add.getSupportFragmentManager().findFragmentById(R.id.container)).mSendButton.performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        // The short settle gives any send or finish a chance to happen before the form is asserted
        // still open.
        TestBackend.settle(200);
        assertFalse(add.isFinishing());

        TopicFragmentTest.threadRow(f, thread + " 0").commentButton.performClick();
        AddCommentActivity comment = Robolectric.buildActivity(AddCommentActivity.class,
                shadowOf(topic).getNextStartedActivity()).setup().get();
        AddCommentFragment cf = (AddCommentFragment) comment.getSupportFragmentManager().findFragmentById(R.id.container);
        cf.mSendButton.performClick();
        assertEquals("请输入内容", ShadowToast.getTextOfLatestToast());
        TestBackend.settle(200);
        assertFalse(comment.isFinishing());
        assertFalse(cf.mSent);

        // Nothing reached the server.
        f.onRefresh();
        TestBackend.settle(300);
        assertEquals(threads, f.mTotalThread);
        // findFirst().get() throws if the thread is gone, so this also checks that it is still
        // listed.
        assertEquals(0, f.mData.stream().filter(i -> i instanceof TopicFragment.ItemThreadHot)
                .map(i -> ((TopicFragment.ItemThreadHot) i).topicThread)
                .filter(t -> t.content.equals(thread + " 0")).findFirst().get().total_reply);
    }
}
