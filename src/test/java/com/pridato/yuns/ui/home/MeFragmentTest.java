/*
 * Tests the "my" tab for a signed-in, verified student. The test first waits until the balances
 * and the job button's listener have loaded, then checks the labels, then clicks each shortcut and
 * checks which activity the returned intent names. It ends by driving CustomerServiceActivity's QQ
 * and phone buttons. meView finds the tab's view through the fragment manager and is public so
 * other tests can reuse it; text reads one TextView's text.
 */
package com.pridato.yuns.ui.home;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import backend.TestBackend;

import com.pridato.yuns.R;
import com.pridato.yuns.ui.CustomerServiceActivity;
import com.pridato.yuns.ui.setting.FeedbackListActivity;
import com.pridato.yuns.ui.setting.SettingsActivityV3;
import com.pridato.yuns.ui.user.BoxActivity;
import com.pridato.yuns.ui.user.CreditActivity;
import com.pridato.yuns.ui.user.MessageActivity;
import com.pridato.yuns.ui.user.ProfileActivityV3;
import com.zenlebex.youjia.ui.webapp.WebAppActivityV3;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import static backend.TestBackend.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MeFragmentTest {

    @Test
    public void meTabShowsTheUsersFiguresAndEachShortcutOpensItsScreen() throws Exception {
        // signedInUser returns the user's mobile number, which is passed on so the verification
        // record belongs to this user.
        String mobile = TestBackend.signedInUser();
        TestBackend.verifiedStudent(mobile, "小明", "张三", false);
        HomeActivityV3 home = TestBackend.homeTab("我的").get();
        View me = meView(home);
        // The wait also covers the job button's listener, so that button has been wired before it
        // is clicked further down.
        TestBackend.idleUntil(() -> "3000.00".contentEquals(text(me, R.id.top_menu_number_2))
                && "0.00".contentEquals(text(me, R.id.top_menu_number_1))
                && me.findViewById(R.id.up_job_button).hasOnClickListeners());
        assertEquals("小明", text(me, R.id.title));
        assertEquals("认证完成", text(me, R.id.btn_auth));
        assertEquals("0.00", text(me, R.id.up_bill_all_text));
        assertEquals("--", text(me, R.id.up_bill_day_text));

        assertEquals(MessageActivity.class.getName(), click(home, me, R.id.message).getComponent().getClassName());
        Intent credit = click(home, me, R.id.top_layout_2);
        assertEquals(CreditActivity.class.getName(), credit.getComponent().getClassName());
        // The credit screen is told it was opened from the "me" tab through the "from" extra.
        assertEquals("me", credit.getStringExtra("from"));
        // Building CreditActivity from that intent checks that it sets up with what the tab sends.
        Robolectric.buildActivity(CreditActivity.class, credit).setup();
        assertEquals(BoxActivity.class.getName(), click(home, me, R.id.up_signIn_button).getComponent().getClassName());
        assertEquals(ProfileActivityV3.class.getName(), click(home, me, R.id.avatar_view).getComponent().getClassName());
        assertEquals(SettingsActivityV3.class.getName(), click(home, me, R.id.setting).getComponent().getClassName());
        assertEquals(FeedbackListActivity.class.getName(), click(home, me, R.id.feedback).getComponent().getClassName());
        // The order and job buttons take their pages from the me-info menu (items 0 and 5).
        Intent order = click(home, me, R.id.up_order_button);
        assertEquals(WebAppActivityV3.class.getName(), order.getComponent().getClassName());
        assertTrue(order.getStringExtra("resUrl").endsWith("/web/user_order"));
        // The job button's intent must carry a resUrl ending in /web/user_job.
        assertTrue(click(home, me, R.id.up_job_button).getStringExtra("resUrl").endsWith("/web/user_job"));

        Intent service = click(home, me, R.id.contact_customer_service);
        assertEquals(CustomerServiceActivity.class.getName(), service.getComponent().getClassName());
        // The customer service activity is built from the intent the tab started, and its buttons
        // are checked next.
        customerServiceSendsTheQqChatAndDialIntents(Robolectric.buildActivity(CustomerServiceActivity.class, service)
                .setup().get());
    }

    /**
     * The QQ intent's data must be the chat URI that ends in the service_qq string. The phone
     * button asks for confirmation first, and the positive button then starts ACTION_DIAL on tel:
     * plus service_number.
     */
    static void customerServiceSendsTheQqChatAndDialIntents(Activity service) {
        View v = service.getWindow().getDecorView();
        assertEquals("mqqwpa://im/chat?chat_type=wpa&uin=" + service.getString(R.string.service_qq),
                click(service, v, R.id.qq).getDataString());
        click(service, v, R.id.telephone);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper lets the dialog's click run before the dial intent is read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent dial = shadowOf(service).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:" + service.getString(R.string.service_number), dial.getDataString());
    }

    /**
     * Returns the view of the first MeFragment in the fragment manager. If there is none, it
     * throws an AssertionError so the test fails with a clear message.
     */
    public static View meView(HomeActivityV3 home) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof MeFragment) {
                return f.getView();
            }
        }
        throw new AssertionError("no Me tab");
    }

    /**
     * Throws ClassCastException if the id does not name a TextView, and NullPointerException if no
     * view has that id.
     */
    static CharSequence text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText();
    }
}
