/*
 * Tests the feedback conversation, opened through PersonalActivity's feedback button. The test
 * sends a message, has the backend reply, reopens the conversation to see both messages in order,
 * and then sends a long message to check that it wraps inside its row. content builds one row and
 * reads its text; FeedbackActivityV3Test reuses it.
 */
package com.pridato.yuns.ui.setting;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pridato.yuns.R;
import com.pridato.yuns.ui.user.PersonalActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import backend.TestBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class FeedbackActivityTest {

    /** The conversation sends a message; opened again it shows the message with the staff's reply below it. */
    @Test
    public void conversationSendsAndShowsReplies() throws Exception {
        String mobile = TestBackend.signedInUser();
        PersonalActivity personal = Robolectric.buildActivity(PersonalActivity.class).setup().get();
        // The intent from the button is used for both FeedbackActivity builds.
        Intent intent = TestBackend.click(personal, personal.getWindow().getDecorView(), R.id.button_feedback);

        FeedbackActivity first = Robolectric.buildActivity(FeedbackActivity.class, intent).setup().get();
        ListView list = (ListView) first.findViewById(R.id.list);
        ((EditText) first.findViewById(R.id.feedback_content)).setText("考试提醒没有响");
        TestBackend.click(first, first.getWindow().getDecorView(), R.id.button_send);
        TestBackend.idleUntil(() -> list.getAdapter().getCount() == 1);
        // After the send, the input field is cleared.
        assertEquals("", ((EditText) first.findViewById(R.id.feedback_content)).getText().toString());

        // The reply is added on the backend for this user's latest feedback.
        TestBackend.replyToLatestFeedback(mobile, "请检查通知权限");
        FeedbackActivity again = Robolectric.buildActivity(FeedbackActivity.class, intent).setup().get();
        ListView replies = (ListView) again.findViewById(R.id.list);
        TestBackend.idleUntil(() -> replies.getAdapter().getCount() == 2);
        assertEquals("考试提醒没有响", content(replies, 0));
        assertEquals("请检查通知权限", content(replies, 1));

        // A long message of one's own wraps inside its row.
        ((EditText) again.findViewById(R.id.feedback_content)).setText(new String(new char[60]).replace("\0", "提醒"));
        TestBackend.click(again, again.getWindow().getDecorView(), R.id.button_send);
        // A last visible position of 2 means the new row is laid out on screen, so it is the final
        // child read next.
        TestBackend.idleUntil(() -> replies.getAdapter().getCount() == 3 && replies.getLastVisiblePosition() == 2);
        View row = replies.getChildAt(replies.getChildCount() - 1);
        View bubble = row.findViewById(R.id.content);
        // The bubble must start at or after its parent's left padding and end at or before the
        // avatar's left edge.
        assertTrue(bubble.getLeft() >= ((View) bubble.getParent()).getPaddingLeft()
                && bubble.getRight() <= row.findViewById(R.id.avatar_view).getLeft());
    }

    /**
     * Builds the row at that position with no recycled view and reads its content TextView.
     */
    static String content(ListView list, int position) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(R.id.content)).getText().toString();
    }
}
