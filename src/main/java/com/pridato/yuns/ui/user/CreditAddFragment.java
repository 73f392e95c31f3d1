/*
 * Shows one of three credit-raise screens, picked by the host activity's "state" intent extra, and
 * sends a two-step request when the order button is tapped. The tap opens a confirmation dialog.
 * Its OK button sends a GET for the user's school info, and a successful reply fills the six
 * school fields. goAdd then POSTs those fields with the login's real name and phone. Because goAdd
 * reads what the GET wrote, it is only called from that success branch. A successful POST finishes
 * the activity and reopens CreditAddActivity with state "2".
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
import com.pridato.yuns.ui.MyToasts;
import com.zenlebex.timetable.ui.base.BaseFragment;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import zenlebex.G;
import zenlebex.ui.Toasts;

public class CreditAddFragment extends BaseFragment {
    @InjectView(R.id.toolbar)
    Toolbar mToolbar;
    /**
     * Written only by the school-info reply in getData and read by goAdd; until a reply arrives
     * the strings are null and the ids are 0.
     */
    String campus_name;
    String city_name;
    String school_name;
    int school_id, campus_id, city_id;


    /**
     * Builds and shows the confirmation dialog; nothing is sent over the network until the
     * positive button is pressed.
     */
    private void getData() {
        // Create a TextView and set some padding.
        TextView text = new TextView(getActivity());
        text.setGravity(Gravity.CENTER);
        // Every side gets the same padding, G.dp2px(12).
        text.setPadding(G.dp2px(12), G.dp2px(12), G.dp2px(12),
                G.dp2px(12));
        text.setText(R.string.add_credit_cash);
        text.setTextSize(18f);
        text.setTextColor(getResources().getColor(R.color.black_text));

        // Set the TextView as the dialog's content.
        new AlertDialog.Builder(getActivity(), AlertDialog.THEME_DEVICE_DEFAULT_LIGHT).setCancelable(false).setView(text).setPositiveButton(R.string.ok,
                new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int whichButton) {
                        // The URL is the school-info base, a "/", then the user id; the request
                        // has no body.
                        JsonObjectRequest request = new JsonObjectRequest(Request.Method.GET, Api.getSchoolInfoTestUrl() + "/" + mLogin.getUserId(), null,
                                new Response.Listener<JSONObject>() {
                                    @Override
                                    public void onResponse(JSONObject response) {
                                        Log.i("学校信息", "response -> " + response.toString());
                                        try {
                                            // getBoolean throws JSONException when "result" is
                                            // missing; the catch below logs it and nothing else
                                            // happens. The optInt and optString calls instead fall
                                            // back to 0 and "" for missing keys.
                                            if (response.getBoolean("result")) {
                                                school_id=response.optInt("university_id");
                                                school_name=response.optString("university_name");
                                                campus_id=response.optInt("campus_id");
                                                campus_name=response.optString("campus_name");
                                                city_id=response.optInt("city_id");
                                                city_name=response.optString("city_name");
                                                // Called only after all six fields are set from this
                                                // reply, which is the order goAdd depends on.
                                                goAdd();

                                            } else {
                                                // If "error_desc" is missing, getString throws and
                                                // the catch swallows it, so no toast is shown.
                                                Toasts.show(response.getString("error_desc"), 5);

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
                                MyToasts.showVolleyError(error);
                            }
                        }) {
                            @Override
                            public Map<String, String> getHeaders() {
                                Map<String, String> headers = new HashMap<String, String>();
                                if (headers == null || headers.isEmpty()) {
                                    headers = new HashMap<>();
                                }
                                headers.put("User-Agent", YunsApp.getUserAgent());
                                headers.put("Content-Type", "application/json;charset=UTF-8");
                                headers.put("Accept", "application/json;charset=UTF-8");
                                // This request takes Authorization from getX_key; the POST in
                                // goAdd uses getW_key with the same x-auth-token.
                                headers.put("Authorization", mLogin.getX_key());
                                headers.put("x-auth-token", mLogin.getX_token());
                                Log.i("BaseReq", "Add request header " + headers.keySet());
                                return headers;
                            }
                        };
                        // The timeout starts at 10 s and allows 2 retries. Volley adds timeout
                        // times the multiplier on each retry, so with 1.0f the attempts wait 10 s,
                        // 20 s and then 40 s, for at most three tries.
                        request.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 2, 1.0f));
                        YunsApp.queue().add(request);
                    }
                })
                .setNegativeButton(R.string.back,
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                dialog.dismiss();
                            }
                        }
                )

                .create().show();
    }

    /**
     * Builds the JSON body from the fields that getData's reply filled; the int ids are turned
     * into strings with + "".
     */
    final void goAdd() {
        Map<String, String> params = new HashMap<String, String>();
        params.put("real_name", mLogin.getRealname());
        params.put("school", school_name);
        params.put("city_id", city_id + "");
        params.put("city", city_name);
        params.put("school_id", school_id + "");
        params.put("area_id", campus_id + "");
        // Concatenating with "" makes a null campus_name the text "null" rather than a null value.
        params.put("area", campus_name + "");
        params.put("mobile", mLogin.getPhone());


        JSONObject jbody = new JSONObject(params);
        Log.i("TAG", "request -> " + jbody.toString());
        // Unlike the GET, no "/" is inserted, so the user id is appended directly to
        // getCreditAddUrl().
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, Api.getCreditAddUrl() + mLogin.getUserId(), jbody,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.i("应急包提额", "response -> " + response.toString());
                        try {
                            if (response.getBoolean("result")) {
                                Toasts.show("申请提额成功，请等待审核结果", 5);
                                // The reply can arrive after the fragment has left its activity,
                                // and getActivity is then null. The toast above is still shown,
                                // but finish and startActivity are skipped.
                                if (getActivity() == null) {
                                    return;
                                }
                                // The new activity gets state "2", so its onCreateView inflates
                                // home_credit_add_2.
                                getActivity().finish();
                                Intent intent = new Intent(getActivity(), CreditAddActivity.class);
                                intent.putExtra("state", "2");
                                startActivity(intent);
                            } else {
                                Toasts.show(response.getString("error_desc"), 5);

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
                MyToasts.showVolleyError(error);
            }
        }) {
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<String, String>();
                if (headers == null || headers.isEmpty()) {
                    headers = new HashMap<>();
                }
                headers.put("User-Agent", YunsApp.getUserAgent());
                headers.put("Content-Type", "application/json;charset=UTF-8");
                headers.put("Accept", "application/json;charset=UTF-8");
                headers.put("Authorization", mLogin.getW_key());
                headers.put("x-auth-token", mLogin.getX_token());
                Log.i("BaseReq", "Add request header " + headers.keySet());
                return headers;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 2, 1.0f));
        YunsApp.queue().add(request);
    }

    /**
     * ButterKnife binds this to the order button's click, and getData asks for confirmation before
     * any request.
     */
    @OnClick(R.id.credit_add_order_button)
    public void add_order() {
        getData();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A null extra makes state.equals throw a NullPointerException. Any value other than "1",
        // "2" or "3" keeps the first home_credit_add view without injecting, so mToolbar stays
        // unset when it is passed below.
        String state = getActivity().getIntent().getStringExtra("state");
        View v = inflater.inflate(R.layout.home_credit_add, container, false);
        if (state.equals("1")) {
            v = inflater.inflate(R.layout.home_credit_add, container, false);
            ButterKnife.inject(this, v);
        } else if (state.equals("2")) {
            v = inflater.inflate(R.layout.home_credit_add_2, container, false);
            ButterKnife.inject(this, v);
        } else if (state.equals("3")) {
            v = inflater.inflate(R.layout.home_credit_add_3, container, false);
            ButterKnife.inject(this, v);
        }
        ((ActionBarActivity) getActivity()).setSupportActionBar(mToolbar);
        ActionBar actionBar = ((ActionBarActivity) getActivity()).getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.up_home_as_up_indicator);
        actionBar.setDisplayShowTitleEnabled(false);
        return v;
    }

    @Override
    public void onResume() {
        super.onResume();
    }
}
