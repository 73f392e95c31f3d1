/*
 * Lets a user pick a loan amount and a repayment month count with two sliders, shows the resulting
 * interest and per-installment amount, and hands the choice to a web page. onCreateView binds the
 * views. onResume fetches the credit limit, the interest-free periods, the month range for each
 * amount bracket and the rate for each month count, then resets both sliders. Each slider listener
 * reads the other slider's last progress from shared fields (pro_cash, pro_sos), picks the bracket
 * for now_cash_number, recomputes the figures and stores them in fields that add_order later puts
 * into the Intent. Both listeners return early until a successful response has filled rateList.
 */
package com.pridato.yuns.ui.user;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.pridato.yuns.R;
import com.pridato.yuns.app.Api;
import com.pridato.yuns.app.YunsApp;
import com.zenlebex.timetable.ui.base.BaseFragment;
import com.zenlebex.youjia.ui.webapp.WebAppActivityV3;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

import zenlebex.G;
import zenlebex.ui.Toasts;

public class SosFragment extends BaseFragment {


    /**
     * Assigned by SosFragment$$ViewInjector in onCreateView and nulled by its reset; they are
     * package-private so that class can set them directly.
     */
    SeekBar seekBar_gold;
    SeekBar seekBar_month;
    Toolbar mToolbar;
    TextView gold_text;
    TextView month_text;
    TextView cash_mid;
    TextView cash_max;
    TextView month_min;
    TextView month_max;
    TextView cash_total;
    TextView time_total;
    TextView sos_xieyi;
    TextView sos_free_time;
    TextView sos_free_time_detail;
    CheckBox sos_checkbox;

    /**
     * Month count sent as SOS_MONTH; each slider change sets it equal to now_month_number.
     */
    int month_number = 1;
    /**
     * Chosen amount; it starts at the 1000 lower bound and decides which month_between string
     * applies.
     */
    double now_cash_number = 1000;
    int now_month_number = 1;
    /**
     * Per-installment total being shown; each listener sets it back to 0 after writing it to
     * cash_total.
     */
    double now_cash_total = 0;
    /**
     * Total interest, computed as the rate for the month count times the amount times the months
     * that are not interest-free. It is sent as SOS_SERVICE.
     */
    double intentrate = 0;
    double list_rate = 0;
    /**
     * Amount as text, sent as SOS_AMOUNT.
     */
    String amount_number = "1000";
    /**
     * Credit limit taken from left_cash_credit and truncated to an int; the amount slider maps
     * 0..100 onto 1000 up to this value.
     */
    int max_cash = 1000;
    private int min_cash = 1000;
    /**
     * Last amount slider progress, 0..100.
     */
    int pro_cash;
    /**
     * Last month slider progress, 0..100. The amount listener also reads it, so the month position
     * stays at the same percentage when the amount moves into another bracket.
     */
    int pro_sos;
    /**
     * Number of interest-free installments; it is 0 when the server sends an empty free_times.
     */
    int free_times;
    String free_time;
    /**
     * Halves of the last parsed "min_max" range string, as text; they are parsed into min_month
     * and max_month.
     */
    String min_month_str;
    String max_month_str;
    int min_month = 1;
    int max_month = 9;
    /**
     * Per-installment amount sent as SOS_PREREPAYMENT.
     */
    String intent_cashTotal="";
    String intent_rate = "";//利息/元
    /**
     * Month ranges as "min_max" strings for amounts 1000-1999, 2000-2999, 3000-3999, 4000-4999 and
     * 5000 up, taken from the server response.
     */
    String month_between_1 = "1_1";
    String month_between_2 = "1_1";
    String month_between_3 = "1_1";
    String month_between_4 = "1_1";
    String month_between_5 = "1_1";
    /**
     * Rate for each month count: index i - 1 holds the rate for i months. While the list is empty,
     * both slider listeners do nothing.
     */
    List<Double> rateList = new ArrayList<Double>() {
    };
    /**
     * Two decimals with at least one integer digit, e.g. 1000.0 / 3 gives "333.33".
     */
    DecimalFormat df= new DecimalFormat("######0.00");

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.home_credit_sos, container, false);
        // Binding must come first, because every later step, including onResume's response
        // handler, writes to the bound fields.
        ButterKnife.inject(this, view);
        // The host activity must be an ActionBarActivity; the cast throws otherwise.
        ActionBarActivity actionBarActivity = (ActionBarActivity) getActivity();
        actionBarActivity.setSupportActionBar(mToolbar);

        ActionBar actionBar = actionBarActivity.getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.up_home_as_up_indicator);
        actionBar.setDisplayShowTitleEnabled(false);
        // Listeners are attached before any data arrives. They return early until rateList is
        // filled, so progress changes before then are harmless.
        seekBar_gold.setOnSeekBarChangeListener(goldSeekBarListener);
        // Both sliders run 0..100, and the listeners treat progress as a percentage.
        seekBar_gold.setMax(100);
        seekBar_month.setOnSeekBarChangeListener(monthSeekBarListener);
        seekBar_month.setMax(100);

        return view;

    }

    /**
     * Runs on every resume, so coming back to this screen fetches the data again and resets both
     * sliders to their minimum.
     */
    @Override
    public void onResume() {
        super.onResume();
        // GET to the credit center URL followed by the user id and the FINANCE system code; the
        // headers come from getHeaders below.
        JsonObjectRequest creditCenterRequest = new
                        JsonObjectRequest(Request.Method.GET, Api.getCreditCenterUrl() + mLogin.getUserId() + "?system_code=FINANCE", null,
                        new Response.Listener<JSONObject>() {
                            @Override
                            public void onResponse(JSONObject response) {
                                Log.i("信用中心", "response -> " + response.toString());
                                try {
                                    // A missing result key throws JSONException, which is caught
                                    // below, and nothing on screen changes.
                                    boolean result = response.getBoolean("result");
                                    if (result) {
                                        // parse result
                                        free_time = response.optString("free_times");
                                        // An empty free_times shows no interest-free text and
                                        // counts as 0 free installments below.
                                        if (!"".equals(free_time)) {
                                            sos_free_time.setText(free_time + "期免息");
                                            sos_free_time_detail.setText("从借款发放日开始,前" + free_time + "期免息，之后每月还款");
                                        } else {
                                            sos_free_time.setText("");
                                            sos_free_time_detail.setText("从借款发放日开始,每月还款");
                                        }
                                        // A value that is not an integer makes parseInt throw; the
                                        // generic catch below then skips the rest of this update.
                                        free_times = "".equals(free_time) ? 0 : Integer.parseInt(free_time);
                                        String money = response.optString("left_cash_credit");
                                        // Parsed as a double and truncated toward zero, e.g.
                                        // "5500.75" gives 5500. The middle label is then (5500 +
                                        // 1000) / 2 = 3250 in integer arithmetic.
                                        double cash_max1 = Double.parseDouble(money);
                                        max_cash = new Double(cash_max1).intValue();
                                        cash_max.setText("" + max_cash);
                                        cash_mid.setText("" + (max_cash + 1000) / 2);


                                        // optJSONObject returns null for a missing key, so the
                                        // next line would throw and the catch would leave the
                                        // remaining fields unchanged. optString gives an empty
                                        // string for a missing bracket key.
                                        JSONObject object_between = response.optJSONObject("cash_mounth_between");
                                        month_between_1 = object_between.optString("1000-1900");
                                        month_between_2 = object_between.optString("2000-2900");
                                        month_between_3 = object_between.optString("3000-3900");
                                        month_between_4 = object_between.optString("4000-4900");
                                        month_between_5 = object_between.optString("5000-");
                                        JSONObject object_rate = response.optJSONObject("cash_mounth_rate");
                                        // Keys "1" up to the object's length are read in order, so
                                        // the list index is the month count minus one. Any value
                                        // that is not a number makes parseDouble throw and ends
                                        // the update.
                                        int j = object_rate.length();
                                        // Cleared first so that a second resume does not append a
                                        // second set of rates.
                                        rateList.clear();
                                        for (int i = 1; i <= j; i++) {
                                            String rate = object_rate.optString("" + i);
                                            Log.i("i", "" + i);
                                            list_rate = Double.parseDouble(rate);
                                            rateList.add(list_rate);
                                        }
                                        Log.i("rateList", rateList.toString());
                                        // Splits at the last '_' found, e.g. "3_12" gives "3" and
                                        // "12". If there is no '_', both strings keep their
                                        // earlier values.
                                        for (int i = 0; i < month_between_1.length(); i++) {
                                            if (month_between_1.charAt(i) == '_' ) {
                                                min_month_str = month_between_1.substring(0, i);
                                                max_month_str = month_between_1.substring(i + 1);
                                            }
                                        }

                                        // Moving a slider that was not at 0 fires its listener,
                                        // which now runs because rateList is filled. The lines
                                        // below then set the display for amount 1000 and the first
                                        // bracket's minimum month count.
                                        seekBar_gold.setProgress(0);
                                        seekBar_month.setProgress(0);

                                        month_min.setText(min_month_str);//最小期数开始
                                        month_max.setText(max_month_str);//最大期数
                                        month_text.setText(min_month_str + "个月");//默认显示期数
                                        amount_number = "1000";
                                        // Starts at the first bracket's minimum, since the amount
                                        // is back at 1000.
                                        month_number = Integer.parseInt(min_month_str);
                                        now_month_number = Integer.parseInt(min_month_str);
                                        time_total.setText(",共" + now_month_number + "期");

                                        // Example: 3 months, 1 free and rate 0.01 give interest
                                        // 0.01 * 1000 * 2 = 20 and a per-installment total of 1000
                                        // / 3 + 10, shown as "343.33". When no month is outside
                                        // the free ones, interest is 0 and the total is 1000
                                        // divided by the month count.
                                        if (month_number - free_times > 0) {
                                            // rateList must hold at least month_number entries;
                                            // otherwise get throws and the generic catch ends the
                                            // update.
                                            intentrate = rateList.get(month_number - 1) * 1000.0 * (month_number-free_times);
                                            now_cash_total= 1000.0 / month_number + rateList.get(month_number - 1) * 1000.0;//显示本息总额
                                            intent_cashTotal = df.format(now_cash_total);
                                        }else {
                                            intentrate = 0.0d;
                                            now_cash_total=1000.0 / month_number;
                                            intent_cashTotal = df.format(now_cash_total);
                                        }
                                        intent_rate = df.format(intentrate);//显示利息总额
                                        // A one-month term shows 0.0 instead of the computed
                                        // total; both listeners repeat the same rule.
                                        if (now_month_number == 1) {
                                            cash_total.setText("0.0元");
                                        } else {
                                            cash_total.setText(df.format(now_cash_total) + "元");
                                        }

                                    } else {
                                        // With result false, the server's error_desc text is shown
                                        // instead.
                                        Toasts.show(response.getString("error_desc"), 5);
                                    }
                                } catch (org.json.JSONException e) {
                                    // Exceptions are only printed; fields set before the failing
                                    // step keep their new values.
                                    e.printStackTrace();
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }

                            }
                        }, new Response.ErrorListener() {
                    // Network and server errors are ignored, and the screen keeps whatever it
                    // showed before.
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                }
                ) {

                    // Builds a fresh map on each call with the user agent, JSON content types,
                    // mLogin.getW_key() as Authorization and mLogin.getX_token() as x-auth-token.
                    @Override
                    public Map<String, String> getHeaders() {
                        Map<String, String> headers = new HashMap<String, String>();

                        if (headers == null
                                || headers.isEmpty()) {
                            headers = new HashMap<String, String>();
                        }
                        headers.put("User-Agent", YunsApp.getUserAgent());
                        headers.put("Content-Type", "application/json;charset=UTF-8");
                        headers.put("Accept", "application/json;charset=UTF-8");
                        headers.put("Authorization", mLogin.getW_key());
                        headers.put("x-auth-token", mLogin.getX_token());
                        // only header names are logged so credentials stay out of the log
                        Log.i("BaseReq", "Add request header " + headers.keySet());
                        return headers;
                    }
                };
        // Volley waits 10 s for the first attempt and retries up to 2 times. With backoff
        // multiplier 1, each retry adds its own timeout again, giving 10, 20 and 40 s.
        creditCenterRequest.setRetryPolicy(new DefaultRetryPolicy(
                10000, 2, 1));
        // Volley delivers the response on the main thread, so the handler can update views
        // directly.
        YunsApp.queue().add(creditCenterRequest);
    }

    /**
     * Called by the order button. If the agreement checkbox is not ticked, it only shows a toast.
     * Otherwise it asks for confirmation and passes the last computed values to WebAppActivityV3.
     */
    public void add_order() {
        if (sos_checkbox.isChecked()) {
            TextView msg = new TextView(getActivity());
            msg.setGravity(Gravity.CENTER);
            msg.setPadding(G.dp2px(12), G.dp2px(12), G.dp2px(12), G.dp2px(12));
            msg.setText(R.string.credit_sos);
            msg.setTextSize(18f);
            msg.setTextColor(getResources().getColor(R.color.black_text));
            // Cancelable, so back dismisses the dialog without starting anything.
            AlertDialog dailog=new AlertDialog.Builder(getActivity(), AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                    .setCancelable(true)
                    .setView(msg)
                    .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // resUrl carries Api.getSosAdd(); the four SOS_ extras are strings
                            // built from the fields the slider listeners last set.
                            Intent intent = new Intent(getActivity(), WebAppActivityV3.class);
                            Log.i("sos:",amount_number+" "+month_number+" "+intent_rate +" "+intent_cashTotal);
                            intent.putExtra("resUrl", Api.getSosAdd());
                            intent.putExtra("SOS_AMOUNT", amount_number);
                            intent.putExtra("SOS_MONTH", "" + month_number);
                            // Uses the raw double, e.g. "20.0", not the two-decimal intent_rate.
                            intent.putExtra("SOS_SERVICE", "" + intentrate);
                            // Its format follows whichever code set it last: two decimals after
                            // onResume or the month slider, full double text after the amount
                            // slider.
                            intent.putExtra("SOS_PREREPAYMENT", "" + intent_cashTotal);
                            startActivity(intent);
                        }
                    })
                    .setNegativeButton(R.string.back, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    })
                    .create();
            dailog.show();
        } else {
            Toasts.show("请先同意借款服务协议", 5);
        }
    }
    /**
     * Amount slider: turns progress into an amount, picks the month range for that amount, keeps
     * the month slider's percentage within that range, and recomputes interest and installment.
     */
    private SeekBar.OnSeekBarChangeListener goldSeekBarListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {
            // show to where percent has the seekBar move on.
            pro_cash = seekBar.getProgress();
            // Until onResume's response fills rateList, only the progress is recorded.
            if (rateList.isEmpty()) {
                return;
            }

            int max = seekBar.getMax();
            // At the top of the slider, max_cash 5550 gives 100 * 4550 / 10000 = 45, so the amount
            // stops at 5500. With max_cash below 1000, the amount can fall below 1000.
            now_cash_number = 1000 + pro_cash * (max_cash - 1000) / 10000 * 100;

            // The five ranges are half-open and cover every amount, so exactly one block runs.
            // Each block parses its range and puts the month count pro_sos percent of the way from
            // min to max, e.g. "3_12" with pro_sos 50 gives 3 + 9 * 50 / 100 = 7.
            if (now_cash_number < 2000) {
                for (int i = 0; i < month_between_1.length(); i++) {
                    if (month_between_1.charAt(i) == '_') {
                        min_month_str = month_between_1.substring(0, i);
                        max_month_str = month_between_1.substring(i + 1);
                    }
                }
                min_month = Integer.parseInt(min_month_str);
                max_month = Integer.parseInt(max_month_str);
                month_min.setText("" + min_month);
                month_max.setText("" + max_month);
                int mid_month = min_month + (max_month - min_month) * pro_sos / 100;
                now_month_number = mid_month;
                month_text.setText(mid_month + "个月");
            }
            if (now_cash_number < 3000 && now_cash_number >= 2000) {
                for (int i = 0; i < month_between_2.length(); i++) {
                    if (month_between_2.charAt(i) == '_') {
                        min_month_str = month_between_2.substring(0, i);
                        max_month_str = month_between_2.substring(i + 1);
                    }
                }
                min_month = Integer.parseInt(min_month_str);
                max_month = Integer.parseInt(max_month_str);
                month_min.setText("" + min_month);
                month_max.setText("" + max_month);
                int mid_month = min_month + (max_month - min_month) * pro_sos / 100;
                now_month_number = mid_month;
                month_text.setText(mid_month + "个月");
            }
            if (now_cash_number < 4000 && now_cash_number >= 3000) {
                for (int i = 0; i < month_between_3.length(); i++) {
                    if (month_between_3.charAt(i) == '_' ) {
                        min_month_str = month_between_3.substring(0, i);
                        max_month_str = month_between_3.substring(i + 1);
                    }
                }
                min_month = Integer.parseInt(min_month_str);
                max_month = Integer.parseInt(max_month_str);
                month_min.setText("" + min_month);
                month_max.setText("" + max_month);
                int mid_month = min_month + (max_month - min_month) * pro_sos / 100;
                now_month_number = mid_month;
                month_text.setText(mid_month + "个月");
            }
            if (now_cash_number < 5000 && now_cash_number >= 4000) {
                for (int i = 0; i < month_between_4.length(); i++) {
                    if (month_between_4.charAt(i) == '_' ) {
                        min_month_str = month_between_4.substring(0, i);
                        max_month_str = month_between_4.substring(i + 1);
                    }
                }
                min_month = Integer.parseInt(min_month_str);
                max_month = Integer.parseInt(max_month_str);
                month_min.setText("" + min_month);
                month_max.setText("" + max_month);
                int mid_month = min_month + (max_month - min_month) * pro_sos / 100;
                now_month_number = mid_month;
                month_text.setText(mid_month + "个月");
            }
            // Amounts of 5000 and above, with no upper bound, use month_between_5.
            if (now_cash_number >= 5000) {
                for (int i = 0; i < month_between_5.length(); i++) {
                    if (month_between_5.charAt(i) == '_' ) {
                        min_month_str = month_between_5.substring(0, i);
                        max_month_str = month_between_5.substring(i + 1);
                    }
                }
                min_month = Integer.parseInt(min_month_str);
                max_month = Integer.parseInt(max_month_str);
                month_min.setText("" + min_month);
                month_max.setText("" + max_month);
                int mid_month = min_month + (max_month - min_month) * pro_sos / 100;
                now_month_number = mid_month;
                month_text.setText(mid_month + "个月");
            }

            // amount rounded down to whole hundreds, starting at 1000
            int cash = 1000 + pro_cash * (max_cash - 1000) / 10000 * 100;
            // The bracket checks above already used this amount, computed the same way, so the
            // new amount picks its month range on this slider change. The amount is 1000 +
            // pro_cash * (max_cash - 1000) / 10000 * 100. With max_cash 5000 and progress 50 that
            // gives 3000; progress 33 gives 2300, since integer division drops the remainder.
            now_cash_number = cash;
            // Kept in step with the amount and month count, so add_order sends what is displayed.
            amount_number = "" + cash;
            month_number = now_month_number;
            gold_text.setText("￥" + cash);

            if (now_month_number - free_times > 0) {
                now_cash_total = (now_cash_number - now_cash_number / now_month_number) / (now_month_number - free_times) * (1 + rateList.get(now_month_number - 1));//显示本息总额
            }else {
                now_cash_total = 0.0D;
            }

            // Example: amount 3000, 6 months, 2 free and rate 0.005 give interest 0.005 * 3000 * 4
            // = 60 and an installment of 3000 / 6 + 15 = 515.
            if (month_number - free_times > 0) {
                intentrate = rateList.get(month_number - 1) * now_cash_number * (month_number - free_times);
                now_cash_total= now_cash_number / month_number + rateList.get(month_number - 1) * now_cash_number;//显示本息总额
                intent_cashTotal = df.format(now_cash_total);
            }else {
                intentrate = 0.0d;
                now_cash_total=now_cash_number / month_number;
                intent_cashTotal = df.format(now_cash_total);
            }
            intent_rate = df.format(intentrate);//显示利息总额
            // Replaces the two-decimal text set just above with the full double text, e.g.
            // "515.0".
            intent_cashTotal = ""+now_cash_total;
            if (now_month_number == 1) {
                cash_total.setText("0.0元");
            } else {
                cash_total.setText(df.format(now_cash_total) + "元");
            }

            // Shows the installment count after the total, e.g. ",共6期".
            time_total.setText(",共" + now_month_number + "期");
            // Cleared after display, so the figure remains only in intent_cashTotal and
            // cash_total.
            now_cash_total = 0.0D;

        }
    };
    /**
     * Month slider: repeats the amount listener's bracket lookup for the current amount, then sets
     * the month count from this slider's percentage and recomputes the figures.
     */
    private SeekBar.OnSeekBarChangeListener monthSeekBarListener = new SeekBar.OnSeekBarChangeListener() {

        @Override
        public void onStopTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onStartTrackingTouch(SeekBar seekBar) {
        }

        @Override
        public void onProgressChanged(SeekBar seekBar, int progress,
                                      boolean fromUser) {
            // show to where percent has the seekBar move on.
            pro_sos = seekBar.getProgress();
            // Without rates nothing is computed, but pro_sos is still kept for the amount
            // listener.
            if (rateList.isEmpty()) {
                return;
            }
            // Selects min_month and max_month for the current amount; the month count set inside
            // these blocks is recomputed the same way below.
            if (now_cash_number < 2000) {
                for (int i = 0; i < month_between_1.length(); i++) {
                    if (month_between_1.charAt(i) == '_') {
                        min_month_str = month_between_1.substring(0, i);
                        max_month_str = month_between_1.substring(i + 1);
                    }
                }
                min_month = Integer.parseInt(min_month_str);
                max_month = Integer.parseInt(max_month_str);
                month_min.setText("" + min_month);
                month_max.setText("" + max_month);
                int mid_month = min_month + (max_month - min_month) * pro_sos / 100;
                now_month_number = mid_month;
                month_text.setText(mid_month + "个月");
            }
            if (now_cash_number < 3000 && now_cash_number >= 2000) {
                for (int i = 0; i < month_between_2.length(); i++) {
                    if (month_between_2.charAt(i) == '_') {
                        min_month_str = month_between_2.substring(0, i);
                        max_month_str = month_between_2.substring(i + 1);
                    }
                }
                min_month = Integer.parseInt(min_month_str);
                max_month = Integer.parseInt(max_month_str);
                month_min.setText("" + min_month);
                month_max.setText("" + max_month);
                int mid_month = min_month + (max_month - min_month) * pro_sos / 100;
                now_month_number = mid_month;
                month_text.setText(mid_month + "个月");
            }
            if (now_cash_number < 4000 && now_cash_number >= 3000) {
                for (int i = 0; i < month_between_3.length(); i++) {
                    if (month_between_3.charAt(i) == '_' ) {
                        min_month_str = month_between_3.substring(0, i);
                        max_month_str = month_between_3.substring(i + 1);
                    }
                }
                min_month = Integer.parseInt(min_month_str);
                max_month = Integer.parseInt(max_month_str);
                month_min.setText("" + min_month);
                month_max.setText("" + max_month);
                int mid_month = min_month + (max_month - min_month) * pro_sos / 100;
                now_month_number = mid_month;
                month_text.setText(mid_month + "个月");
            }
            if (now_cash_number < 5000 && now_cash_number >= 4000) {
                for (int i = 0; i < month_between_4.length(); i++) {
                    if (month_between_4.charAt(i) == '_' ) {
                        min_month_str = month_between_4.substring(0, i);
                        max_month_str = month_between_4.substring(i + 1);
                    }
                }
                min_month = Integer.parseInt(min_month_str);
                max_month = Integer.parseInt(max_month_str);
                month_min.setText("" + min_month);
                month_max.setText("" + max_month);
                int mid_month = min_month + (max_month - min_month) * pro_sos / 100;
                now_month_number = mid_month;
                month_text.setText(mid_month + "个月");
            }
            if (now_cash_number >= 5000) {
                for (int i = 0; i < month_between_5.length(); i++) {
                    if (month_between_5.charAt(i) == '_' ) {
                        min_month_str = month_between_5.substring(0, i);
                        max_month_str = month_between_5.substring(i + 1);
                    }
                }
                min_month = Integer.parseInt(min_month_str);
                max_month = Integer.parseInt(max_month_str);
                month_min.setText("" + min_month);
                month_max.setText("" + max_month);
                int mid_month = min_month + (max_month - min_month) * pro_sos / 100;
                now_month_number = mid_month;
                month_text.setText(mid_month + "个月");
            }


            //计算总费用
            now_month_number = min_month + (max_month - min_month) * pro_sos / 100;
            // month_number and now_month_number must match, so add_order sends the displayed
            // count.
            month_number = now_month_number;
            month_text.setText(now_month_number + "个月");

            // Formatted before intentrate is updated below, so it holds the previous interest;
            // intent_rate is only read by the log line in add_order.
            intent_rate = df.format(intentrate);//显示利息总额

            if (now_month_number - free_times > 0) {
                now_cash_total = (now_cash_number - now_cash_number / now_month_number) / (now_month_number - free_times) * (1 + rateList.get(now_month_number - 1));//显示本息总额
            }else {
                now_cash_total = 0.0D;
            }

            // With more free installments than months, e.g. 2 months and 3 free, interest is 0 and
            // the installment is the amount halved.
            if (month_number - free_times > 0) {
                intentrate = rateList.get(month_number - 1) * now_cash_number * (month_number - free_times);
                now_cash_total= now_cash_number / month_number + rateList.get(month_number - 1) * now_cash_number;//显示本息总额
                intent_cashTotal = df.format(now_cash_total);
            }else {
                intentrate = 0.0d;
                now_cash_total=now_cash_number / month_number;
                intent_cashTotal = df.format(now_cash_total);
            }

            // One-month terms show 0.0, as in the amount listener.
            if (now_month_number == 1) {
                cash_total.setText("0.0元");
            } else {
                cash_total.setText(df.format(now_cash_total) + "元");
            }
            time_total.setText(",共" + now_month_number + "期");
            // Reset after display, as in the amount listener.
            now_cash_total = 0.0D;
        }
    };

    /**
     * Called from the agreement text; shows SosDialogFragment under the tag "SOS_DIALOG" on this
     * fragment's manager.
     */
    public void showEua() {
        SosDialogFragment chronicleDialogFragment = new SosDialogFragment();
        chronicleDialogFragment.show(getFragmentManager(), "SOS_DIALOG");
    }
}
