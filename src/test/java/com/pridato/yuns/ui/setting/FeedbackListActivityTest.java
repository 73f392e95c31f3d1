package com.pridato.yuns.ui.setting;

import android.app.Activity;
import android.content.Intent;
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

    /** Me tab → my feedback → new → text only → back in the list, then the staff's reply shows too. */
    @Test
    public void textFeedbackAndItsReplyShowInTheList() throws Exception {
        String mobile = TestBackend.signedInUser();
        HomeActivityV3 home = TestBackend.homeTab("我的").get();
        TestBackend.idleUntil(() -> home.findViewById(R.id.feedback) != null);
        home.findViewById(R.id.feedback).performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        ActivityController<FeedbackListActivity> controller = Robolectric.buildActivity(FeedbackListActivity.class, intent).setup();
        FeedbackListActivity list = controller.get();
        ListView listView = (ListView) list.findViewById(R.id.uib_feedback_list);

        list.findViewById(R.id.uib_feedback_new).performClick();
        Activity form = Robolectric.buildActivity(FeedbackActivityV3.class, shadowOf(list).getNextStartedActivity()).setup().get();
        ((EditText) form.findViewById(R.id.comment)).setText("课表页面太挤");
        form.findViewById(R.id.commit).performClick();
        TestBackend.idleUntil(form::isFinishing);

        controller.pause().resume();
        TestBackend.idleUntil(() -> listView.getAdapter().getCount() == 1);
        assertEquals("课表页面太挤", text(listView, 0, R.id.uib_feedback_content));

        TestBackend.replyToLatestFeedback(mobile, "下个版本改进");
        controller.pause().resume();
        TestBackend.idleUntil(() -> listView.getAdapter().getCount() == 2);
        assertEquals("下个版本改进", text(listView, 0, R.id.uib_feedback_content));
        assertEquals("客服", text(listView, 0, R.id.uib_feedback_uname));
    }

    static String text(ListView list, int position, int id) {
        return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
    }
}
