/*
 * Drives the feedback flow end to end against the test backend, starting from the signed-in home
 * screen's Me tab. It opens the feedback list, starts the form from the list's new button, sends a
 * text-only entry, and checks that the entry shows once the list resumes. It then has the backend
 * post a staff reply. It checks that the home badge counts the reply, that a freshly opened list
 * shows it first, and that the badge hides once home resumes after that read. The home controller
 * lives for the whole test because the badge is read from the same view each time.
 */
package com.pridato.yuns.ui.setting;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pridato.yuns.R;
import com.pridato.yuns.ui.home.HomeActivityV3;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import backend.TestBackend;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class FeedbackListActivityTest {

    /**
     * Me tab → my feedback → new → text only → shown in the list. The staff's reply then shows on the Me tab's badge
     * and, once the list is opened again, in the list; read there, it leaves the badge.
     */
    @Test
    public void textFeedbackAndItsReplyShowInTheList() throws Exception {
        // The mobile number is kept because the backend's reply call picks the latest feedback of
        // that user.
        String mobile = TestBackend.signedInUser();
        ActivityController<HomeActivityV3> homeController = TestBackend.homeTab("我的");
        HomeActivityV3 home = homeController.get();
        TestBackend.idleUntil(() -> home.findViewById(R.id.feedback) != null);
        // TestBackend.click returns the intent the tap started, so the list is built from what
        // home actually sends.
        ActivityController<FeedbackListActivity> controller = Robolectric.buildActivity(FeedbackListActivity.class,
                TestBackend.click(home, home.getWindow().getDecorView(), R.id.feedback)).setup();
        FeedbackListActivity list = controller.get();
        ListView listView = (ListView) list.findViewById(R.id.feedback_list);

        list.findViewById(R.id.feedback_new).performClick();
        // The form is built from the intent the new button queued, so it gets the extras the list
        // passes.
        Activity form = Robolectric.buildActivity(FeedbackActivityV3.class, shadowOf(list).getNextStartedActivity()).setup().get();
        ((EditText) form.findViewById(R.id.comment)).setText("课表页面太挤");
        TestBackend.click(form, form.getWindow().getDecorView(), R.id.commit);
        TestBackend.idleUntil(form::isFinishing);
        // Pausing and resuming the list makes it fetch again; the wait that follows covers the
        // asynchronous answer.
        controller.pause().resume();
        TestBackend.idleUntil(() -> listView.getAdapter().getCount() == 1);
        assertEquals("课表页面太挤", text(listView, 0, R.id.feedback_list_content));

        TestBackend.settle(1100); // the server counts seconds: the reply comes after the list was read
        TestBackend.replyToLatestFeedback(mobile, "下个版本改进");
        homeController.pause().resume();
        TextView badge = (TextView) home.findViewById(R.id.unread_feedback_count);
        // Both visibility and the count text are checked, so a visible badge with a stale count
        // does not pass.
        TestBackend.idleUntil(() -> badge.getVisibility() == View.VISIBLE && "1".contentEquals(badge.getText()));
        ListView again = (ListView) Robolectric.buildActivity(FeedbackListActivity.class,
                TestBackend.click(home, home.getWindow().getDecorView(), R.id.feedback)).setup().get().findViewById(R.id.feedback_list);
        // Two rows, the reply and the original entry; the reply sitting at index 0 shows the
        // newest comes first.
        TestBackend.idleUntil(() -> again.getAdapter().getCount() == 2);
        assertEquals("下个版本改进", text(again, 0, R.id.feedback_list_content));
        assertEquals("客服", text(again, 0, R.id.feedback_uname));
        // Resuming home refetches the unread count; the reply was read when the second list
        // loaded, so the badge should now be invisible.
        homeController.pause().resume();
        TestBackend.idleUntil(() -> badge.getVisibility() == View.INVISIBLE);
    }

    /**
     * Asks the adapter for a fresh row (null convertView) rather than an on-screen child, so the
     * row need not be laid out.
     */
    static String text(ListView list, int position, int id) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }
}
