/*
 * Drives the emergency-loan flow end to end under Robolectric, against the fake backend in
 * TestBackend. It signs in a verified student, opens the credit tab of the home screen and waits
 * for the cash limit to load. It then opens the loan screen, moves both sliders and checks the
 * amount, term and monthly repayment it shows. Finally it accepts the agreement, confirms the
 * dialog and reads the extras that reach the order page. Each step waits for the previous one to
 * finish, because the later screens are built from intents that the earlier clicks start.
 */
package com.pridato.yuns.ui.user;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import backend.TestBackend;

import com.pridato.yuns.R;
import com.pridato.yuns.app.Api;
import com.pridato.yuns.ui.home.HomeActivityV3;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.pridato.yuns.ui.user.CreditFragmentTest.creditView;
import static com.pridato.yuns.ui.user.CreditFragmentTest.text;
import static backend.TestBackend.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SosFragmentTest {

    @Test
    public void emergencyLoanComputesTheFeeAndHandsTheValuesToTheOrderPage() throws Exception {
        String mobile = TestBackend.signedInUser();
        TestBackend.verifiedStudent(mobile, "小明", "张三", true);
        HomeActivityV3 home = TestBackend.homeTab("信用").get();
        View credit = creditView(home);
        // The limit comes from the backend and loads in the background, so the test idles until
        // the credit card shows it before clicking anything on it.
        TestBackend.idleUntil(() -> "5000.00".contentEquals(text(credit, R.id.home_credit_sos_text)));
        // With the cash limit open, the raise button leads to the third form.
        Intent raise = click(home, credit, R.id.home_credit_add_button);
        // The "state" extra is what selects the form; here the only check is that the raise button
        // asks for "3".
        assertEquals("3", raise.getStringExtra("state"));
        // Building the raise activity from that intent checks only that it sets up without
        // failing.
        Robolectric.buildActivity(CreditAddActivity.class, raise).setup();

        SosActivity sos = Robolectric.buildActivity(SosActivity.class, click(home, credit, R.id.home_credit_sos_button))
                .setup().get();
        // The loan screen loads the limit again on its own, and without decimals, so it needs its
        // own wait.
        TestBackend.idleUntil(() -> "5000".contentEquals(text(sos.getWindow().getDecorView(), R.id.sos_cash_max)));
        View v = sos.getWindow().getDecorView();
        // 1000 over the one month the first bracket starts at: that month is free, so there is no fee.
        assertEquals("1个月", text(v, R.id.sos_month_text));
        // With the default amount and term the screen shows a zero total.
        assertEquals("0.0元", text(v, R.id.sos_cash_total));

        // Half way on both: 3000 (bracket 3-9 months), then 6 months. One month is free, so the fee is
        // 3000 x 0.0090 (the 6-month rate) x 5 = 135, and each month repays 3000 / 6 + 3000 x 0.0090 = 527.
        ((SeekBar) v.findViewById(R.id.SeekBar_gold)).setProgress(50);
        // The new amount picks its own bracket at once: 3000 starts at 3 months.
        assertEquals("3个月", text(v, R.id.sos_month_text));
        ((SeekBar) v.findViewById(R.id.SeekBar_month)).setProgress(50);
        assertEquals("￥3000", text(v, R.id.sos_gold_text));
        assertEquals("6个月", text(v, R.id.sos_month_text));
        assertEquals("527.00元", text(v, R.id.sos_cash_total));
        // A width above zero means both totals are visible and have been laid out, not just filled
        // with text.
        assertTrue(v.findViewById(R.id.sos_cash_total).getWidth() > 0 && v.findViewById(R.id.sos_time_total).getWidth() > 0);

        click(sos, v, R.id.credit_add_order_button);
        // While the agreement box is unchecked, the order button only shows this toast and starts
        // nothing.
        assertEquals("请先同意借款服务协议", ShadowToast.getTextOfLatestToast());
        v.findViewById(R.id.sos_checkbox).performClick();
        click(sos, v, R.id.credit_add_order_button);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The confirm button's work runs on the main looper, so it must be drained before the
        // started activity can be read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent order = shadowOf(sos).getNextStartedActivity();
        assertEquals(Api.getSosAdd(), order.getStringExtra("resUrl"));
        assertEquals("3000", order.getStringExtra("SOS_AMOUNT"));
        assertEquals("6", order.getStringExtra("SOS_MONTH"));
        // The fee is parsed rather than compared as text, so any decimal form of 135 passes; the
        // repayment, by contrast, must be exactly "527.00".
        assertEquals(135.0, Double.parseDouble(order.getStringExtra("SOS_SERVICE")), 0.001);
        assertEquals("527.00", order.getStringExtra("SOS_PREREPAYMENT"));
    }
}
