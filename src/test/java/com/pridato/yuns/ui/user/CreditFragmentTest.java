/*
 * Drives the credit tab of the home screen against the local test backend under Robolectric. The
 * first test waits for the fetched limits to fill the tab and checks both paths of the raise
 * button: the overdue notice and the raise form. It then submits a raise and, after a refetch,
 * confirms the state the server reports. The second test plants an unknown key in the login and
 * expects the login screen to be started. The static helpers find the tab's fragment through the
 * activity's fragment manager, and reload clears the total first so that waiting for it to fill
 * again proves a fresh fetch.
 */
package com.pridato.yuns.ui.user;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import backend.TestBackend;

import com.pridato.yuns.R;
import com.pridato.yuns.ui.LoginActivityV3;
import com.pridato.yuns.ui.home.HomeActivityV3;
import com.zenlebex.youjia.model.Login;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static backend.TestBackend.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class CreditFragmentTest {

    /**
     * Setup order matters: a signed-in user, then the verified student record for that mobile, and
     * only then the home screen on the credit tab, so the tab's first fetch already sees the
     * record.
     */
    @Test
    public void creditCentreShowsTheLimitsAndARaiseIsAppliedFor() throws Exception {
        String mobile = TestBackend.signedInUser();
        TestBackend.verifiedStudent(mobile, "小明", "张三", false);
        ActivityController<HomeActivityV3> home = TestBackend.homeTab("信用");
        View credit = creditView(home.get());
        // The total text is the signal that the fetch has landed; the other fields are read only
        // after it shows 3000.00.
        TestBackend.idleUntil(() -> "3000.00".contentEquals(text(credit, R.id.home_credit_total_text)));
        assertEquals("3000.00", text(credit, R.id.home_credit_relativeLayout_cash));
        assertEquals("0.00", text(credit, R.id.home_credit_sos_text));
        assertEquals("--", text(credit, R.id.home_credit_day_text));
        // A positive width means each field was laid out as well as filled.
        for (int id : new int[]{R.id.home_credit_total_text, R.id.home_credit_all_text, R.id.home_credit_relativeLayout_cash,
                R.id.home_credit_month_text, R.id.home_credit_day_text, R.id.home_credit_sos_text}) {
            assertTrue(credit.findViewById(id).getWidth() > 0);
        }

        // With a loan overdue, the raise button only shows the notice.
        CreditFragment fragment = creditFragment(home.get());
        // The flag is set straight on the fragment, so this branch runs without an overdue loan on
        // the server; it is cleared again so the next click takes the normal path.
        fragment.in_uplimit_overdue = true;
        // A null intent means the click started nothing and only raised the dialog checked next.
        assertNull(click(home.get(), credit, R.id.home_credit_add_button));
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        fragment.in_uplimit_overdue = false;

        Intent add = click(home.get(), credit, R.id.home_credit_add_button);
        // State "1" opens the raise form for filling in; after the submit, the form starts the
        // same screen again with state "2".
        assertEquals("1", add.getStringExtra("state"));
        CreditAddActivity form = Robolectric.buildActivity(CreditAddActivity.class, add).setup().get();
        click(form, form.getWindow().getDecorView(), R.id.credit_add_order_button);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        TestBackend.idleUntil(form::isFinishing);
        assertEquals("申请提额成功，请等待审核结果", ShadowToast.getTextOfLatestToast());
        Intent waiting = shadowOf(form).getNextStartedActivity();
        assertEquals("2", waiting.getStringExtra("state"));
        // Building the state "2" screen checks that the waiting view sets up.
        Robolectric.buildActivity(CreditAddActivity.class, waiting).setup();

        // Back on the credit centre, the application saved on the server is under review.
        assertEquals("2", reload(home, credit).getStringExtra("state"));
    }

    @Test
    public void anUnknownLoginOnTheCreditCentreGoesToTheLoginScreen() throws Exception {
        TestBackend.signedInUser();
        // A key the server does not recognise, so the tab's fetch is refused.
        Login.getLogin(RuntimeEnvironment.getApplication()).setX_key("not-a-key");
        HomeActivityV3 home = TestBackend.homeTab("信用").get();
        // getNextStartedActivity consumes each started intent, so any other activity started first
        // is skipped and the wait goes on until the login screen appears.
        TestBackend.idleUntil(() -> {
            Intent next = shadowOf(home).getNextStartedActivity();
            return next != null && LoginActivityV3.class.getName().equals(next.getComponent().getClassName());
        });
    }

    /** The credit centre refetches on resume; returns what its raise button opens then. */
    static Intent reload(ActivityController<HomeActivityV3> home, View credit) {
        ((TextView) credit.findViewById(R.id.home_credit_total_text)).setText("");
        // Clearing the total before pause and resume lets the wait below detect the new fetch;
        // without it, the old value would pass the length check at once.
        home.pause().resume();
        TestBackend.idleUntil(() -> text(credit, R.id.home_credit_total_text).length() > 0);
        return click(home.get(), credit, R.id.home_credit_add_button);
    }

    static View creditView(HomeActivityV3 home) {
        return creditFragment(home).getView();
    }

    /**
     * Returns the first CreditFragment the activity holds and fails the test with an
     * AssertionError if the tab was never attached.
     */
    static CreditFragment creditFragment(HomeActivityV3 home) {
        for (Fragment f : home.getSupportFragmentManager().getFragments()) {
            if (f instanceof CreditFragment) {
                return (CreditFragment) f;
            }
        }
        throw new AssertionError("no credit centre");
    }

    static CharSequence text(View v, int id) {
        return ((TextView) v.findViewById(id)).getText();
    }
}
