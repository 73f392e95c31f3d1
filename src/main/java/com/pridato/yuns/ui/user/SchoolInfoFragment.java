/*
 * Shows the signed-in user's school profile and lets the user change the enrollment when the
 * server allows it. onCreateView inflates the layout, injects the views and installs the toolbar.
 * Each onResume queues a Volley GET and writes the fixed labels. The asynchronous response fills
 * the value views and allow_times, then calls isEditEnrollment to show or hide the edit row.
 * Because the callbacks write to injected views, onCreateView must have run before the response
 * arrives.
 */
package com.pridato.yuns.ui.user;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.pridato.yuns.R;
import com.pridato.yuns.app.Api;
import com.pridato.yuns.app.YunsApp;
import com.pridato.yuns.ui.MyToasts;
import com.pridato.yuns.ui.school.EnrollmentActivity;
import com.zenlebex.timetable.ui.base.BaseFragment;
import com.zenlebex.timetable.util.DialogMaster;

import android.content.DialogInterface;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import zenlebex.ui.Toasts;

public class SchoolInfoFragment extends BaseFragment {

    Button mGoEditEnrollmentButton;
    TextView usernameRealView;
    TextView schoolNameRealView;
    TextView schoolCollageRealView;
    TextView schoolMajorRealView;
    TextView schoolYearRealView;
    TextView mSchoolUsernameView;
    TextView mSchoolNameView;
    TextView mSchoolCollageView;
    TextView mSchoolMajorView;
    TextView mSchoolYearView;
    TextView mUserSchoolNo;
    TextView mSchoolCampusView;
    RelativeLayout mGoEditEnrollmentView;
    Button mGoEditCampusButton;
    Toolbar mToolbar;

    /**
     * Edit count reported by the server. It is written only in the success branch of the response,
     * so it stays 0, and the edit row stays hidden, until a successful response arrives.
     */
    int allow_times = 0;


    /**
     * Sets only the left-hand labels. It runs right after getData queues the request, so the
     * labels appear before any value arrives.
     */
    private void bindView() {
        usernameRealView.setText("姓名：");
        schoolNameRealView.setText("学校：");
        schoolCollageRealView.setText("学院：");
        schoolMajorRealView.setText("专业：");
        schoolYearRealView.setText("年级：");

    }

    /**
     * The positive button of the warning dialog is the only caller. The is_reselect extra tells
     * EnrollmentActivity that this is a re-selection.
     */
    final void doEditEnrollment() {
        Intent intent = new Intent(mContext, EnrollmentActivity.class);
        intent.putExtra("is_reselect", true);
        startActivity(intent);
    }

    private void getData() {

        // GET to the school-info URL with "/" and the user id appended, sending no body. The
        // header override below carries the credentials.
        JsonObjectRequest sendRequest = new JsonObjectRequest(
                Request.Method.GET,
                Api.getSchoolInfoTestUrl() + "/" + mLogin.getUserId(),
                null,
                new Response.Listener<JSONObject>() {

                    @Override
                    public void onResponse(JSONObject data) {
                        Log.i("学校信息", "response -> " + data.toString());
                        try {
                            JSONObject sentData = data;
                            // getBoolean throws JSONException if "result" is missing. The catch
                            // below prints that exception and leaves every view unchanged.
                            // optString returns an empty string for each missing key.
                            if (sentData.getBoolean("result")) {
                                mSchoolUsernameView.setText(sentData.optString("real_name"));
                                mSchoolNameView.setText(sentData.optString("university_name"));
                                mSchoolCampusView.setText(sentData.optString("campus_name"));
                                mSchoolCollageView.setText(sentData.optString("college_name"));
                                mSchoolMajorView.setText(sentData.optString("major_name"));
                                mSchoolYearView.setText(sentData.optString("enrol_year"));
                                // optInt yields 0 when "enable_edit_num" is absent, which hides
                                // the edit row. For example, 1 with identity status "0" shows it.
                                allow_times = sentData.optInt("enable_edit_num");
                                isEditEnrollment();
                            } else {
                                // getString throws if "error_desc" is missing, so no toast appears
                                // and the exception is printed instead.
                                Toasts.show(sentData.getString("error_desc"), 5);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }

                    }
                },
                new Response.ErrorListener() {

                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // Timeouts, connection failures and error HTTP statuses arrive here
                        // instead of onResponse.
                        MyToasts.showVolleyError(error);
                    }
                }

        ) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<String, String>();
                if (headers == null || headers.isEmpty()) {
                    headers = new HashMap<String, String>();
                }
                headers.put("User-Agent", YunsApp.getUserAgent());
                headers.put("Content-Type", "application/json;charset=UTF-8");
                headers.put("Accept", "application/json;charset=UTF-8");
                // The login object from the base class supplies both credentials, under
                // "Authorization" and "x-auth-token".
                headers.put("Authorization", mLogin.getX_key());
                headers.put("x-auth-token", mLogin.getX_token());
                Log.i("BaseReq", "Add request header " + headers.keySet());
                return headers;
            }
        };
        // 10,000 ms initial timeout, 2 retries and backoff multiplier 1.0. Volley adds timeout ×
        // multiplier after each failure, so the attempts wait 10 s, 20 s, then 40 s, for at most
        // three tries.
        sendRequest.setRetryPolicy(new DefaultRetryPolicy(10 * 1000, 2, 1.0f));
        YunsApp.queue().add(sendRequest);

    }

    public void isEditEnrollment() {
        // The row is shown only when allow_times is non-zero and the identity status is exactly
        // "0". For example, allow_times 1 with status "1" hides it. Every visible call replaces
        // the click listener.
        if (allow_times == 0 || !mLogin.getIndenify_status().equals("0")) {
            mGoEditEnrollmentView.setVisibility(View.GONE);
        } else {
            mGoEditEnrollmentView.setVisibility(View.VISIBLE);
            mGoEditEnrollmentButton.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Confirmation step: the negative button only dismisses the dialog, and only
                    // the positive one calls doEditEnrollment.
                    DialogMaster.alertBuilder(getActivity())
                            .setTitle(R.string.title_warn)
                            .setMessage("学校信息只能修改一次")
                            .setNegativeButton(R.string.cancel, null)
                            .setPositiveButton("坚持修改", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    doEditEnrollment();
                                }
                            })
                            .show();
                }
            });
        }
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.up_school_info_fragment, container, false);
        // Must come after inflate, because every view field is null until this call fills them.
        ButterKnife.inject(this, rootView);

        // Set ToolBar
        ((ActionBarActivity) getActivity()).setSupportActionBar(mToolbar);
        ActionBar actionBar = ((ActionBarActivity) getActivity()).getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.up_home_as_up_indicator);
        actionBar.setDisplayShowTitleEnabled(false);

        return rootView;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Fetches again on every resume, so returning from EnrollmentActivity shows the updated
        // enrollment.
        getData();
        bindView();
    }

}
