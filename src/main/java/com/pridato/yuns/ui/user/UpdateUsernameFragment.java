/*
 * Edits the user's name. onResume fills the text field from the stored login, and the delete view
 * clears it. Save runs tryUpdateUser, which checks the length, shakes the field on failure, and
 * otherwise posts the name through Volley. A true result stores the name in mLogin, saves it and
 * finishes the host activity if still attached; a false result shows the server's error_desc.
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
import android.widget.EditText;
import android.widget.ImageView;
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
import com.pridato.yuns.ui.MyToasts;
import com.zenlebex.timetable.ui.base.BaseFragment;
import com.zenlebex.timetable.util.Str;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

import zenlebex.ui.Anims;
import zenlebex.ui.Toasts;

public class UpdateUsernameFragment extends BaseFragment {

    /**
     * Package-private so the generated injector can assign the views directly.
     */
    Toolbar mToolbar;

    EditText username_text;
    TextView username_save;

    ImageView username_delete;


    /**
     * Set as a side effect of isUsernameValid and then read by tryUpdateUser, so validation must
     * run before the name is sent.
     */
    protected String mUsername;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View myFragmentView = inflater.inflate(R.layout.up_username_fragment, container, false);
        ButterKnife.inject(this, myFragmentView);
        ((ActionBarActivity) getActivity()).setSupportActionBar(mToolbar);
        ActionBar actionBar = ((ActionBarActivity) getActivity()).getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.up_home_as_up_indicator);
        actionBar.setDisplayShowTitleEnabled(false);


        return myFragmentView;


    }

    @Override
    public void onResume() {
        super.onResume();
        // Refills the field from the stored login on every resume, so text typed before leaving
        // the screen is replaced.
        username_text.setText(mLogin.getUsername());
    }

    /**
     * Called only from the success callback, so the stored name changes only after the server
     * accepts it.
     */
    final void saveUserUpdate(String username) {
        mLogin.setUsername(username);
        mLogin.save();
    }

    /**
     * Click handler bound to the save view. The in-memory login takes the new name and
     * mLogin.save() runs only after the server reports success.
     */
    public void Save() {

        tryUpdateUser();

    }

    public void delete() {

        // Clears the field only; nothing is sent or stored until Save is pressed.
        username_text.setText("");

    }
    protected boolean isUsernameValid() {
        mUsername = Str.csToStr(username_text.getText());
        // Needs at least two characters: "a" fails and "ab" passes. A null result from the
        // conversion also fails.
        return mUsername != null && mUsername.length() > 1;
    }



    //  提交新的用户名
    private void updateUser(final String username) {
        Map<String, String> params = new HashMap<>();

        // The body is a single field, for example {"name":"ab"}.
        params.put("name", username);

        JSONObject jsonObject = new JSONObject(params);
        int method = Request.Method.POST;
        // Uses the same edit endpoint as the gender screen, with the user id as the last path
        // segment.
        String url = Api.getUserEditInfoTestUrl() + "/" + mLogin.getUserId();
        JsonObjectRequest request = new JsonObjectRequest(method, url, jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.i("修改用户名", "response -> " + response);
                        try {
                            // A missing or non-boolean "result" throws JSONException, which is
                            // only printed, so the user sees no message and stays on the screen.
                            if (response.getBoolean("result")) {
                                Toasts.showSuccess(R.string.update_name_success);
                                saveUserUpdate(username);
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
            // Volley calls this when sending, so the key and token come from mLogin at that moment
            // rather than when the request is built.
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
        // The first attempt waits 10 seconds. Per the policy above, up to two retries may follow a
        // timeout before the error listener runs.
        YunsApp.queue().add(request);
    }
    /**
     * 更新用户信息成功，关闭当前页面
     */
    protected void updateUserSuccess() {
        Activity act = getActivity();
        // getActivity() returns null once the fragment is detached, for example if the response
        // arrives after the user left; finishing is then skipped.
        if (act != null) {
            act.finish();
        }
    }
    /**
     * 修改用户信息之前，进行一些验证
     */
    protected void tryUpdateUser() {

        // 检查
        if (!isUsernameValid()) {
            // For a name that is too short, the toast and shake replace the request and nothing is
            // sent.
            Toasts.showShort(R.string.error_username_too_short);
            Anims.shake(username_text);
            return;
        }

        updateUser(mUsername);
    }
}
