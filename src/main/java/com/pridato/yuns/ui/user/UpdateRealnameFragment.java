/*
 * Lets the logged-in user edit their real name and sends it to the server. The field is refilled
 * from mLogin on every resume, and delete empties it. Save validates the text, which also stores
 * it in mRealname, and then posts it as JSON. Only a reply whose result is true makes
 * saveUserUpdate store the name in mLogin and save it, after which the activity closes. A refusal
 * shows error_desc, and network, parsing or saving failures are shown through MyToasts.
 */
package com.pridato.yuns.ui.user;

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
import butterknife.InjectView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.blueware.agent.android.instrumentation.JSONObjectInstrumentation;
import com.pridato.yuns.R;
import com.pridato.yuns.app.Api;
import com.pridato.yuns.app.YunsApp;
import com.pridato.yuns.ui.MyToasts;
import com.zenlebex.timetable.ui.base.BaseFragment;
import com.zenlebex.timetable.util.Str;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import zenlebex.ui.Anims;
import zenlebex.ui.Toasts;

public class UpdateRealnameFragment extends BaseFragment{

    /**
     * Set by isRealnameValid, so it holds the text from the latest validation, which may differ
     * from what the field now shows.
     */
    protected String mRealname;

    @InjectView(R.id.toolbar)
    Toolbar mToolbar;
    @InjectView(R.id.up_realname_text)
    EditText realname_text;
    @InjectView(R.id.up_realname_save)
    TextView realname_save;
    @InjectView(R.id.up_realname_delete)
    ImageView realname_delete;

    /**
     * Two or more characters pass: "Li" is accepted and "L" is rejected.
     */
    protected boolean isRealnameValid() {
        mRealname = Str.csToStr(realname_text.getText());
        return (mRealname != null && mRealname.length() > 1);
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.up_realname_fragment, container, false);
        ButterKnife.inject(this, view);
        ((ActionBarActivity) getActivity()).setSupportActionBar(mToolbar);
        ActionBar actionBar = ((ActionBarActivity) getActivity()).getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.up_home_as_up_indicator);
        actionBar.setDisplayShowTitleEnabled(false);
        return view;
    }

    @Override public void onResume() {
        super.onResume();
        // Runs on every resume, so an edit that was not sent is replaced by the stored name when
        // the user returns.
        realname_text.setText(mLogin.getRealname());
    }

    public void Save() {
        // The login takes the name only in saveUserUpdate, after a successful response.
        tryUpdateUser();
    }

    /**
     * Clears only the field; nothing is sent or saved until Save is pressed.
     */
    public void delete() {
        realname_text.setText("");
    }

    /**
     * Updates the in-memory login and then saves it; it is called only from the success branch of
     * updateUser.
     */
    final void saveUserUpdate(String realname) {
        mLogin.setRealname(realname);
        mLogin.save();
    }

    /**
     * A name that fails stops here with a toast and a shake, and no request is made.
     */
    protected void tryUpdateUser(){
        if (!isRealnameValid()) {
            Toasts.showShort(R.string.error_realname_too_short);
            Anims.shake(realname_text);
            return;
        }
        updateUser(mRealname);
    }

    /**
     * realname is final, so the response listener saves exactly the name that was sent, even if a
     * later validation changes mRealname.
     */
    private void updateUser(final String realname) {
        Map<String, String> params = new HashMap<String, String>();
        // The body carries only the name; the user id travels in the URL path.
        params.put("realname", realname);

        JSONObject jo = new JSONObject(params);
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, Api.getUserEditInfoTestUrl() + "/" + mLogin.getUserId(), jo,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.i("修改姓名", "response -> " + (response instanceof JSONObject ? JSONObjectInstrumentation.toString(response) : response.toString()));
                        try {
                            boolean result = response.getBoolean("result");
                            if (result) {
                                // Runs persist, toast, then finish. The catches below report
                                // failures from parsing, saving or finishing to the user.
                                saveUserUpdate(realname);
                                Toasts.showSuccess(R.string.update_realname_success);
                                updateUserSuccess();
                            } else {
                                // getString throws if error_desc is absent, and that case lands in
                                // the JSONException branch below.
                                String msg = response.getString("error_desc");
                                Toasts.show(msg, 5);
                            }
                        } catch (JSONException e) {
                            e.printStackTrace();
                            MyToasts.showVolleyError(new VolleyError(e));
                        } catch (Exception e) {
                            // Wrapping the exception in a VolleyError lets the same MyToasts path
                            // show both network failures and local ones.
                            e.printStackTrace();
                            MyToasts.showVolleyError(new VolleyError(e));
                        }
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        MyToasts.showVolleyError(error);
                    }
                }) {
            //设置header信息
            @Override
            public Map<String, String> getHeaders() {
                // Built anew for each send, so the key and token match mLogin at that moment.
                Map<String, String> headers = new HashMap<String, String>();
                if (headers == null || headers.isEmpty()) {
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
        // A 10 s initial timeout with up to two retries.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 2, 1.0F));
        YunsApp.queue().add(request);
    }

    /**
     * Guarded because the reply may arrive after the fragment has left its activity.
     */
    protected void updateUserSuccess() {
        if (getActivity() != null) {
            getActivity().finish();
        }
    }
}
