/*
 * Lets the user pick a gender with two radio buttons and sends the choice to the server. onResume
 * checks a button from the stored login. Save maps the checked button to 0 or 1 and calls
 * updateUser, which posts it with Volley. The value is written into mLogin, persisted and the host
 * activity closed only when the server answers result true; otherwise a toast appears and the
 * screen stays open.
 */
package com.pridato.yuns.ui.user;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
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
import com.pridato.yuns.model.Location;
import com.pridato.yuns.ui.MyToasts;
import com.zenlebex.timetable.ui.base.BaseFragment;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import zenlebex.ui.Toasts;

public class UpdateSexFragment extends BaseFragment{


    /**
     * Package-private so the generated injector can assign these four views directly.
     */
    Toolbar mToolbar;

    RadioButton male_button;

    RadioButton female_button;

    TextView sex_save;
    private int gender;


    private static volatile Location mCurrentLocation = new Location();
    public void Save() {
        // Male maps to 0; any state where male is not checked yields 1.
        if (male_button.isChecked()) {
            gender = 0;
        } else {
            gender = 1;
        }
        Log.i("修改性别", "response -> " + gender);
       updateUser(gender);

    }
    /**
     * Runs only from the success callback, so the local login changes and is saved only after the
     * server accepts the new value.
     */
    final void saveUserUpdate(int sex) {
        mLogin.setSex(sex);
        mLogin.save();
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View myFragmentView = inflater.inflate(R.layout.up_sex_fragment, container, false);
        ButterKnife.inject(this, myFragmentView);
        ((ActionBarActivity) getActivity()).setSupportActionBar(mToolbar);
        // Both casts assume the host is an ActionBarActivity. The toolbar is installed just above,
        // so ButterKnife.inject must already have filled mToolbar.
        ActionBar actionBar = ((ActionBarActivity) getActivity()).getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.up_home_as_up_indicator);
        actionBar.setDisplayShowTitleEnabled(false);

        return myFragmentView;

    }

    @Override
    public void onResume() {
        super.onResume();
        // Reflects the stored value on every resume: sex 0 checks male, and any other value, for
        // example 1 or 2, checks female.
        if (mLogin.getSex() == 0) {
            male_button.setChecked(true);
        } else {
            female_button.setChecked(true);
        }
    }

    private void updateUser(final int gender) {
        Map<String, String> params = new HashMap<>();

        // gender + "" turns the int into a string, so the body is {"gender":"0"} or {"gender":"1"}
        // with a quoted value.
        params.put("gender", gender + "");
        JSONObject jsonObject = new JSONObject(params);
        int method = Request.Method.POST;
        // The login's user id is appended as a path segment; for user id 42 the URL ends in /42.
        String url = Api.getUserEditInfoTestUrl() + "/" + mLogin.getUserId();
        JsonObjectRequest request = new JsonObjectRequest(method, url, jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.i("修改性别", "response -> " + response);
                        try {
                            // A missing or non-boolean "result" throws JSONException, which is
                            // only printed: no toast, no save, and the screen stays open.
                            if (response.getBoolean("result")) {
                                Toasts.showSuccess(R.string.update_sex_success);
                                saveUserUpdate(gender);
                                updateUserSuccess();
                            } else {
                                Toasts.show(response.getString("error_desc"), 5);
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
                        //  弹窗显示错误信息
                        MyToasts.showVolleyError(error);
                    }
                }) {
            // Volley calls this when sending, so the auth key and token are read from mLogin at
            // that time rather than when the request is built.
            @Override
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap<String, String>();

                if (headers == null
                        || headers.equals(Collections.emptyMap())) {
                    headers = new HashMap<String, String>();
                }

                headers.put("User-Agent", YunsApp.getUserAgent());
                headers.put("Content-Type", "application/json;charset=UTF-8");
                headers.put("Accept", "application/json;charset=UTF-8");
                headers.put("Authorization", mLogin.getX_key());
                headers.put("x-auth-token", mLogin.getX_token());
                Log.i("BaseReq", "Add request header " + headers.keySet());

                return headers;
            }
        };

        //  优化请求
        request.setRetryPolicy(new DefaultRetryPolicy(
                (int)TimeUnit.SECONDS.toMillis(10),
                2,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        // Sent through the app-wide request queue. With the policy above, the first attempt waits
        // 10 seconds, and up to two retries may follow a timeout before the error listener runs.
        YunsApp.queue().add(request);
    }
    /**
     * 更新用户信息成功，关闭当前页面
     */
    protected void updateUserSuccess() {
        Activity act = getActivity();
        act.finish();
    }
}
