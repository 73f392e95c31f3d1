/*
 * Shows a credit summary screen and routes its buttons to dialogs, activities and web pages. On
 * every resume, userInfo fetches the user's profile and hands it to Login.handleUserInfo. Only
 * when that succeeds does it start getData, which fills the text views and CircleView rings. The
 * getData handler also sets the fields that the click handlers read later (isUsed, uplimit_state,
 * in_uplimit_black, in_uplimit_overdue, circle_sos, all_owe), so a tap before both requests
 * succeed acts on the defaults. Volley network errors are dropped, while error codes 3003 or 2001
 * in a false result open LoginActivityV3.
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
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.pridato.yuns.R;
import com.pridato.yuns.app.Api;
import com.pridato.yuns.app.YunsApp;
import com.pridato.yuns.model.User;
import com.pridato.yuns.ui.LoginActivityV3;
import com.pridato.yuns.util.CircleView;
import com.zenlebex.timetable.ui.base.BaseFragment;
import com.zenlebex.youjia.model.Login;
import com.zenlebex.youjia.ui.webapp.WebAppActivityV3;

import java.text.DecimalFormat;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import zenlebex.G;

public class CreditFragment extends BaseFragment {

    @InjectView(R.id.toolbar)
    Toolbar mToolbar;
    @InjectView(R.id.home_credit_question)
    TextView question_button;
    @InjectView(R.id.home_credit_repayment)
    Button repayment_button;
    @InjectView(R.id.home_credit_detail_button)
    LinearLayout detail_button;
    @InjectView(R.id.home_credit_credit_list_button)
    LinearLayout credit_list_button;
    @InjectView(R.id.home_credit_sos_button)
    LinearLayout sos_button;
    @InjectView(R.id.home_credit_add_button)
    LinearLayout add_button;
    @InjectView(R.id.home_credit_relativeLayout_cash)
    TextView cash_text;
    @InjectView(R.id.home_credit_month_text)
    TextView month_text;
    @InjectView(R.id.home_credit_day_text)
    TextView day_text;
    @InjectView(R.id.home_credit_all_text)
    TextView all_text;
    @InjectView(R.id.home_credit_total_text)
    TextView total_text;
    @InjectView(R.id.home_credit_sos_text)
    TextView sos_text;
    /**
     * Starts at "1" and, after getData, holds the mapped state code that is sent as the state
     * extra to CreditAddActivity.
     */
    String uplimit_state = "1";
    String uplimit_order_id = "";
    String uplimit_op_desc = "";
    String uplimit_work_desc = "";
    /**
     * Kept as a string and compared with "false" in bindView, so any other non-empty server value
     * sends state "3" to CreditAddActivity.
     */
    String in_uplimit_black = "false";
    private boolean in_uplimit_breach = false;
    /**
     * When true, bindView shows the sos_no dialog instead of opening CreditAddActivity.
     */
    boolean in_uplimit_overdue = false;
    private     boolean in_uplimit_breach_history = false;
    private     boolean in_uplimit_overdue_history = false;
    private     String left_credit_limit = "1";
    private String left_cash_limit = "1";
    private String cash_rate = "50";
    CircleView circleView;
    /**
     * These are whole-number copies of the three limits, rounded in getData. circle_total is the
     * divisor for the ring percentages, and circle_sos is compared with 1000 in bindView_sos.
     */
    int circle_cash = 1;
    int circle_sos = 1;
    int circle_total = 1;
    double circle_cash_double = 1;
    double circle_sos_double = 1;
    double  circle_total_double = 1;
    /**
     * These counters are advanced by the animation thread started in getData, which holds
     * progressLock while it runs.
     */
    int cash_progress = 0;
    int sos_progress = 0;
    private final Object progressLock = new Object();
    /**
     * Parsed from all_owe in getData; go_repayment opens the repayment page only when this is
     * above zero.
     */
    double all_owe = 0;
    private String from = "home";
    String all_owe_str = "";
    /**
     * Set from is_used_cash. When true, getData forces uplimit_state to "3", and bindView_sos
     * chooses between SosActivity and the sos dialog by circle_sos.
     */
    boolean isUsed =false;
    boolean inited = false;

        /**
         * Runs when the add button is tapped. Identify status "0" or "2" shows a dialog whose
         * positive button opens the auth web page, and "-1" shows an information dialog. Any other
         * status, including null, falls through to the overdue check and then to
         * CreditAddActivity.
         */
        private void bindView() {
        if("0".equals(mLogin.getIndenify_status())||"2".equals(mLogin.getIndenify_status())){
            TextView message = new TextView(getActivity());
            message.setGravity(Gravity.CENTER);
            message.setPadding(G.dp2px(12), G.dp2px(12), G.dp2px(12), G.dp2px(12));
            message.setText(R.string.credit);
            message.setTextSize(18.0f);
            message.setTextColor(getResources().getColor(R.color.black_text));


            // setCancelable(false) means back or an outside tap cannot close this dialog; only its
            // two buttons do.
            new AlertDialog.Builder(getActivity(), AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).setCancelable(false)
           .setView(message)
            .setPositiveButton(R.string.goAuth, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(getActivity(), WebAppActivityV3.class);
                    intent.putExtra("resUrl", com.pridato.yuns.app.Api.getAuthUrl());
                    intent.putExtra("title", "认证");
                    startActivity(intent);
                }
            }).setNegativeButton(R.string.back, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).create().show();
        }
        else if("-1".equals(mLogin.getIndenify_status())){
            TextView message = new TextView(getActivity());
            message.setGravity(Gravity.CENTER);
            message.setPadding(G.dp2px(12), G.dp2px(12), G.dp2px(12), G.dp2px(12));
            message.setText(R.string.auth);
            message.setTextSize(18.0f);
            message.setTextColor(getResources().getColor(R.color.black_text));


            // Status "-1" gets a cancelable dialog with only a dismiss button, so nothing else is
            // opened.
            new AlertDialog.Builder(getActivity(), AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).setCancelable(true)
                    .setView(message)
                    .setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    }).create().show();
        }
        else {
            // This dialog returns early, so CreditAddActivity is not started below while the
            // dialog is open.
            if (in_uplimit_overdue){
                TextView message = new TextView(getActivity());
                message.setGravity(Gravity.CENTER);
                message.setPadding(G.dp2px(12), G.dp2px(12), G.dp2px(12), G.dp2px(12));
                message.setText(R.string.sos_no);
                message.setTextSize(18.0f);
                message.setTextColor(getResources().getColor(R.color.black_text));


                new AlertDialog.Builder(getActivity(), AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).setCancelable(true)
                        .setView(message)
                        .setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        }).create().show();
                return;
            }

            // in_uplimit_black cannot be null here, because it starts as "false" and getData only
            // replaces it with a non-empty optString result.
            if (in_uplimit_black.equals("false")) {
                Log.i("go_uplimit_state", uplimit_state);
                Intent intent = new Intent(getActivity(), CreditAddActivity.class);
                // Worked example: a server uplimit_state of "EX" with is_used_cash false arrives
                // here as "2"; with is_used_cash true it arrives as "3".
                intent.putExtra("state", uplimit_state);
                startActivity(intent);
            } else {
                Intent intent = new Intent(getActivity(), CreditAddActivity.class);
                intent.putExtra("state", "3");
                startActivity(intent);
            }
        }
    }

    /**
     * Runs when the sos button is tapped. It applies the same identify-status checks as bindView.
     * Otherwise it optionally shows the sos_no dialog, then takes one of three outcomes:
     * SosActivity when isUsed is true and circle_sos is at least 1000, the sos dialog when isUsed
     * is true and circle_sos is below that, or an add-credit prompt when isUsed is false.
     */
    private void bindView_sos() {
        if("0".equals(mLogin.getIndenify_status())||"2".equals(mLogin.getIndenify_status())){
            TextView message = new TextView(getActivity());
            message.setGravity(Gravity.CENTER);
            message.setPadding(G.dp2px(12), G.dp2px(12), G.dp2px(12), G.dp2px(12));
            message.setText(R.string.credit);
            message.setTextSize(18.0f);
            message.setTextColor(getResources().getColor(R.color.black_text));


            new AlertDialog.Builder(getActivity(), AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).setCancelable(false)
                    .setView(message)
                    .setPositiveButton(R.string.goAuth, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(getActivity(), WebAppActivityV3.class);
                            intent.putExtra("resUrl", com.pridato.yuns.app.Api.getAuthUrl());
                            intent.putExtra("title", "认证");
                            startActivity(intent);
                        }
                    }).setNegativeButton(R.string.back, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            }).create().show();
        }
        else if("-1".equals(mLogin.getIndenify_status())){
            TextView message = new TextView(getActivity());
            message.setGravity(Gravity.CENTER);
            message.setPadding(G.dp2px(12), G.dp2px(12), G.dp2px(12), G.dp2px(12));
            message.setText(R.string.auth);
            message.setTextSize(18.0f);
            message.setTextColor(getResources().getColor(R.color.black_text));


            new AlertDialog.Builder(getActivity(), AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).setCancelable(true)
                    .setView(message)
                    .setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel()
                            ;
                        }
                    }).create().show();
        }
        else {
            // Unlike the overdue dialog in bindView, this does not stop the isUsed branches below
            // from running.
            if ("0".equals(uplimit_state)) {
                // getData sets uplimit_state to "3" whenever isUsed is true, so reaching this
                // dialog means isUsed is false and the add-credit prompt below opens on top of it.
                TextView message = new TextView(getActivity());
                message.setGravity(Gravity.CENTER);
                message.setPadding(G.dp2px(12), G.dp2px(12), G.dp2px(12), G.dp2px(12));
                message.setText(R.string.sos_no);
                message.setTextSize(18.0f);
                message.setTextColor(getResources().getColor(R.color.black_text));


                new AlertDialog.Builder(getActivity(), AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).setCancelable(true)
                        .setView(message)
                        .setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        }).create().show();
            }



            // circle_sos is left_cash_credit rounded half-even, so "999.6" becomes 1000 and opens
            // SosActivity, while "999.4" becomes 999 and shows the sos dialog. Before getData
            // succeeds, isUsed is false and only the last branch runs.
            if (isUsed&&circle_sos>=1000) {

                      startActivity(new Intent(getActivity(), SosActivity.class));



            } else if (isUsed&&circle_sos<1000){
                TextView message = new TextView(getActivity());
                message.setGravity(Gravity.CENTER);
                message.setPadding(G.dp2px(12), G.dp2px(12), G.dp2px(12), G.dp2px(12));
                message.setText(R.string.sos);
                message.setTextSize(18.0f);
                message.setTextColor(getResources().getColor(R.color.black_text));

                new AlertDialog.Builder(getActivity(), AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).setCancelable(true)
                        .setView(message)
                        .setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.cancel();
                            }
                        }).create().show();

            } else if(!isUsed){
                TextView message = new TextView(getActivity());
                message.setGravity(Gravity.CENTER);
                message.setPadding(G.dp2px(12), G.dp2px(12), G.dp2px(12), G.dp2px(12));
                message.setText(R.string.add_credit);
                message.setTextSize(18.0f);
                message.setTextColor(getResources().getColor(R.color.black_text));

                new AlertDialog.Builder(getActivity(), AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).setCancelable(true)
                        .setView(message)
                        .setPositiveButton(R.string.add_cash, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                Intent intent = new Intent(getActivity(),CreditAddActivity.class);
                                // uplimit_state is read when the button is pressed, not when the
                                // dialog is built.
                                intent.putExtra("state",uplimit_state);
                                startActivity(intent);
                            }
                        }).setNegativeButton(R.string.back, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.cancel();
                    }
                }).create().show();
            }
        }
    }

    @OnClick(R.id.home_credit_question)
    public void go_help() {
        // go_help, go_detail and go_credit_list differ only in which Api URL they pass as resUrl.
        Intent intent = new Intent(getActivity(), WebAppActivityV3.class);
        intent.putExtra("resUrl", com.pridato.yuns.app.Api.getCredit_1_Url());
        startActivity(intent);
    }

    @OnClick(R.id.home_credit_repayment)
    public void go_repayment() {
        // all_owe stays 0 until getData parses a positive debt, so a tap does nothing before data
        // arrives, when nothing is owed, or when the value is negative.
        if (all_owe > 0) {
            Intent intent = new Intent(getActivity(), WebAppActivityV3.class);
            intent.putExtra("resUrl", com.pridato.yuns.app.Api.getCredit_2_Url());
            startActivity(intent);
        }

    }

    @OnClick(R.id.home_credit_detail_button)
    public void go_detail() {
        Intent intent = new Intent(getActivity(), WebAppActivityV3.class);
        intent.putExtra("resUrl", com.pridato.yuns.app.Api.getCredit_3_Url());
        startActivity(intent);
    }

    @OnClick(R.id.home_credit_credit_list_button)
    public void go_credit_list() {
        Intent intent = new Intent(getActivity(), WebAppActivityV3.class);
        intent.putExtra("resUrl", com.pridato.yuns.app.Api.getCredit_4_Url());
        startActivity(intent);
    }

    @OnClick(R.id.home_credit_sos_button)
    public void go_sos() {
        bindView_sos();
    }

    @OnClick(R.id.home_credit_add_button)
    public void go_add() {

        bindView();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // ButterKnife.inject must run before mToolbar is used below. The circle view is looked up
        // by hand because it has no @InjectView field.
        View rootView = inflater.inflate(R.layout.home_credit, container, false);
        ButterKnife.inject(this, rootView);
        // This replaces the default "home" with the hosting activity's extra, which is null when
        // the extra is absent; "me".equals(from) handles the null case.
        from = getActivity().getIntent().getStringExtra("from");
        circleView = (CircleView)rootView.findViewById(R.id.creidt_circleView);

        if ("me".equals(from)) {
            Log.i("from:", from);
            ((ActionBarActivity) getActivity()).setSupportActionBar(mToolbar);
            ActionBar actionBar = ((ActionBarActivity) getActivity()).getSupportActionBar();
            // getSupportActionBar returns the bar for the toolbar set on the line above; only the
            // "me" case gets the up indicator.
            actionBar.setDisplayHomeAsUpEnabled(true);
            actionBar.setHomeAsUpIndicator(R.drawable.up_home_as_up_indicator);
            actionBar.setDisplayShowTitleEnabled(false);
        } else {
            ((ActionBarActivity) getActivity()).setSupportActionBar(mToolbar);
            ((ActionBarActivity) getActivity()).getSupportActionBar().setDisplayShowTitleEnabled(false);
        }
        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
                // The data is refetched on every resume, so returning from CreditAddActivity,
                // SosActivity or a web page refreshes the figures.
                userInfo(mLogin.getUserId());
    }


    /**
     * Requests the current user's credit data with system_code=FINANCE. On a true result it
     * updates the text views, the click-handler state and the ring animation, in that order.
     */
    final void getData() {
        JsonObjectRequest req = new JsonObjectRequest(Request.Method.GET, com.pridato.yuns.app.Api
                .getCreditCenterUrl() + mLogin.getUserId() + "?system_code=FINANCE", null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                Log.i("信用中心", "response -> " + response.toString());
                try {
                    if (response.getBoolean("result")) {
                        // A missing key makes optString return "", and Double.parseDouble then
                        // throws. The catch below stops the handler, so none of the text views or
                        // state fields are updated.
                        circle_cash_double = Double.parseDouble(response.optString("left_credit_limit"));
                        circle_sos_double = Double.parseDouble(response.optString("left_cash_credit"));
                        circle_total_double = Double.parseDouble(response.optString("total_limit"));
                        // DecimalFormat("0") rounds half-even to a whole number string: 2500.5
                        // becomes 2500 and 2501.5 becomes 2502. A value beyond int range makes
                        // parseInt throw, which the catch below handles.
                        DecimalFormat decimalFormat=new DecimalFormat("0");
                        circle_cash=Integer.parseInt(decimalFormat.format(circle_cash_double));
                        circle_sos=Integer.parseInt(decimalFormat.format(circle_sos_double));
                        circle_total=Integer.parseInt(decimalFormat.format(circle_total_double));

                        // month_text and all_text are first set from the raw strings, then
                        // overwritten below with "--" when those strings are empty.
                        cash_text.setText(response.optString("left_credit_limit"));
                        month_text.setText(response.optString("month_owe"));
                        all_text.setText(response.optString("all_owe"));
                        sos_text.setText(response.optString("left_cash_credit"));
                        total_text.setText(response.optString("total_limit"));

                        if(!"".equals(all_owe_str)){

                        }
                        // Worked example: "5" shows 剩余5天, "0" shows "--", and "-3" shows 逾期3天
                        // after negation. Non-integer text throws and stops the handler.
                        if(response.optString("rest_days").equals("")){
                            day_text.setText("--");
                        }else {
                            int days = Integer.parseInt(response.optString("rest_days"));
                            if(days>0){
                                day_text.setText("剩余"+days+"天") ;
                            }else if (days == 0){
                                day_text.setText("--") ;
                            }else if(days<0){

                                int overDay = 0 - days ;
                                day_text.setText("逾期" +overDay+ "天");
                            }
                        }

                        if(response.optString("all_owe").equals("")){
                            all_text.setText("--");
                        }else {
                            all_text.setText(response.optString("all_owe"));
                        }
                        if(response.optString("month_owe").equals("")){
                            month_text.setText("--");
                        }else {
                            month_text.setText(response.optString("month_owe"));
                        }

                        // An empty all_owe leaves the field at its previous value, so go_repayment
                        // keeps acting on the last debt that was parsed.
                        all_owe_str = response.optString("all_owe");
                            if(!"".equals(all_owe_str)){

                                all_owe =  Double.parseDouble(all_owe_str);
                                if(all_owe>0){
                                    repayment_button.setBackgroundResource(R.drawable.credit_red_rectangle_button_selector);
                                }
                        }

                        // optBoolean returns false when is_used_cash is absent or not a boolean or
                        // "true"/"false" string.
                        isUsed = response.optBoolean("is_used_cash");

                        // Server codes map to the states sent to CreditAddActivity: BL to 0, RE
                        // and VR to 1, EX and WV to 2, and SU to 3. Any other non-empty code is
                        // kept as sent, and an empty code keeps the previous state.
                        if (!"".equals(response.optString("uplimit_state"))) {
                            uplimit_state = response.optString("uplimit_state");


                            switch (uplimit_state) {
                                case "BL":
                                    uplimit_state = "0";
                                    break;
                                case "EX":
                                    uplimit_state = "2";
                                    break;
                                case "RE":
                                    uplimit_state = "1";
                                    break;

                                case "VR":
                                    uplimit_state = "1";
                                    break;

                                case "WV":
                                    uplimit_state = "2";
                                    break;
                                case "SU":
                                    uplimit_state = "3";
                                    break;

                            }

                        }

                        if(isUsed){

                            // Applied after the mapping, so is_used_cash true always yields state
                            // "3" whatever uplimit_state contained.
                            uplimit_state = "3";
                        }

                        Log.i("get_uplimit_state:",uplimit_state);

                        // Each of these fields keeps its earlier value when the response leaves it
                        // empty.
                        if (!"".equals(response.optString("uplimit_order_id"))) {
                            uplimit_order_id = response.optString("uplimit_order_id");
                        }
                        if (!"".equals(response.optString("uplimit_op_desc"))) {
                            uplimit_op_desc = response.optString("uplimit_op_desc");
                        }
                        if (!"".equals(response.optString("uplimit_work_desc"))) {
                            uplimit_work_desc = response.optString("uplimit_work_desc");
                        }
                        if (!"".equals(response.optString("in_uplimit_black"))) {
                            in_uplimit_black = response.optString("in_uplimit_black");
                        }
                        if (!"".equals(response.optBoolean("is_have_overdue")))    {
                            // optBoolean gives false when is_have_overdue is missing, so a
                            // response without it clears the overdue flag.
                            in_uplimit_overdue = response.optBoolean("is_have_overdue");
                        }

                        // Integer division truncates: cash 1500, sos 500 and total 4000 give 37
                        // and 12. A zero total gives 0 for both rather than dividing by zero.
                        int cash = circle_total != 0 ? circle_cash*100/circle_total : 0;
                        int sos = circle_total != 0 ? circle_sos*100/circle_total : 0;


                        circleView.setCashMax(cash);
                        circleView.setSosMax(sos);


                        //设置进度
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // Holding progressLock makes a second response's thread wait until
                                // the first animation ends, then reset both counters to 0 and
                                // replay.
                                synchronized (progressLock) {
                                cash_progress = 0;
                                sos_progress = 0;
                                circleView.setCashProgress(cash_progress);
                                circleView.setSosProgress(sos_progress);
                                // The loop adds 2 before each set, so the values run 2, 4, ...
                                // 102. That is 51 steps of 50 ms, about 2.55 seconds, with both
                                // rings receiving the same numbers.
                                while (cash_progress <= 100) {
                                    cash_progress += 2;
                                    circleView.setCashProgress(cash_progress);
                                    sos_progress += 2;

                                    circleView.setSosProgress(sos_progress);
                                    try {
                                        Thread.sleep(50);
                                    } catch (InterruptedException e) {
                                        // An interrupt is only printed, and the loop keeps
                                        // stepping.
                                        e.printStackTrace();
                                    }
                                }
                                }
                            }
                        }).start();

                    } else {
                        // Codes other than 3003 and 2001 leave the screen as it is. A missing
                        // error_code makes getInt throw, and that is caught below.
                        int err_code = response.getInt("error_code");

                        if (err_code == 3003||err_code==2001) {


                            Intent intent = new Intent(getActivity(), LoginActivityV3.class);
                            startActivity(intent);
                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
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
                headers.put("Authorization",mLogin.getW_key());
                headers.put("x-auth-token",mLogin.getX_token());
                Log.i("BaseReq", "Add request header " + headers.keySet());
                return headers;
            }
        };
        // The timeout starts at 10 s with up to 2 retries. A multiplier of 1.0 adds the current
        // timeout each time, so the attempts wait 10, 20 and 40 s.
        req.setRetryPolicy(new DefaultRetryPolicy(10000, 2, 1.0f));
        // Volley delivers the listeners on the main thread, which is why the handlers can set view
        // text directly.
        YunsApp.queue().add(req);

    }

    /**
     * Fetches the profile for userID, copies it into a User and passes it to the Login from
     * Login.getLogin. A false result or any exception means getData is not started for this
     * resume.
     */
    private void userInfo(String userID) {
        JsonObjectRequest req = new JsonObjectRequest(Request.Method.GET, com.pridato.yuns.app.Api
                .getUserInfoTestUrl()+ "/" +userID, null, new Response.Listener<JSONObject>() {

            @Override
            public void onResponse(JSONObject response) {
                Log.i("个人资料", "response -> " + response.toString());
                try {
                    if (response.getBoolean("result")) {

                        User user = new User();
                        // realname starts as the mobile number and is replaced only when realname
                        // is non-empty. getString throws if mobile is missing, which ends the
                        // handler before getData.
                        user.setRealname(response.getString("mobile"));
                        if(!"".equals(response.optString("name"))) {
                            user.setName(response.optString("name"));
                        }
                        if(!"".equals(response.optString("avatar"))) {
                            user.setAvastar(response.optString("avatar"));
                        }
                        if(!"".equals(response.optString("gender"))) {
                            // Presence is tested with optString but the value is read with optInt,
                            // so a non-numeric gender is stored as 0.
                            user.setGender(response.optInt("gender"));
                        }
                        if(!"".equals(response.optString("realname"))) {
                            user.setRealname(response.optString("realname"));
                        }
                        // This field is copied even when empty, unlike the fields above.
                        user.setIndenify_status(response.optString("indenify_status"));
                        Login login = Login.getLogin(mContext);
                        login.handleUserInfo(user);
                        login.setPhone(response.getString("mobile"));
                        // This is the only call to getData, so credit figures are requested only
                        // after a successful profile response; inited is set after the request is
                        // queued, not after it completes.
                        getData();
                        inited = true;
                    } else {
                        int err_code = response.getInt("error_code");

                        if (err_code == 3003||err_code==2001) {


                            Intent intent = new Intent(getActivity(), LoginActivityV3.class);
                            startActivity(intent);
                        }
                    }
                } catch (JSONException e) {
                    // Any exception here skips the remaining steps, including getData and the
                    // inited flag.
                    e.printStackTrace();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {

            }
        }) {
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
                headers.put("Authorization", mLogin.getX_key());
                headers.put("x-auth-token",mLogin.getX_token());
                Log.i("BaseReq", "Add request header " + headers.keySet());
                return headers;
            }
        };
        req.setRetryPolicy(new DefaultRetryPolicy(10000, 2, 1.0f));
        YunsApp.queue().add(req);

    }

}
