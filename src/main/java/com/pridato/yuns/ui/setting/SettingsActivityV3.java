/*
 * Settings screen that sets up a toolbar with an up arrow and handles the actions bound by its
 * view injector: opening the profile and about screens, showing a notice for bank cards, and
 * logging out. Logout queues a server logout request, clears the local login, then restarts at the
 * app's home activity in a fresh task. The options menu also reacts to several numeric item ids.
 * These switch the API to online, open test pages in the web app screen, or log a set of API URLs.
 */
package com.pridato.yuns.ui.setting;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;

import butterknife.ButterKnife;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.pridato.yuns.R;
import com.pridato.yuns.app.Api;
import com.pridato.yuns.app.YunsApp;
import com.pridato.yuns.ui.AboutActivity;
import com.pridato.yuns.ui.MyToasts;
import com.pridato.yuns.ui.user.ProfileActivityV3;
import com.zenlebex.timetable.app.TimeTableApp;
import com.zenlebex.timetable.ui.base.BaseActivity;
import com.zenlebex.youjia.model.Login;
import com.zenlebex.youjia.ui.webapp.WebAppActivityV3;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import zenlebex.ui.Toasts;

public class SettingsActivityV3 extends BaseActivity {
    /**
     * Set by the view injector during onCreate; null before that and after reset.
     */
    Toolbar mToolbar;

    void EnterAbout() {
        startActivity(new Intent(this, AboutActivity.class));
    }

    void EnterBankCard() {
        // Only shows a notice that the feature is not supported yet; the OK button's empty handler
        // just lets the dialog close.
        new AlertDialog.Builder(this)
                .setMessage("暂不支持此功能，敬请期待！")
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })
                .create()
                .show();
    }

    void EnterProfile() {
        startActivity(new Intent(this, ProfileActivityV3.class));
    }

    /**
     * The server request is queued first, then the local login state is cleared, then the home
     * activity replaces this whole task so Back does not return to settings. The server reply
     * arrives asynchronously, after this activity has finished.
     */
    void logout() {
        testLogout();
        Login.getLogin(mContext).logout();
        Intent intent = new Intent(mContext, TimeTableApp.appConfig().homeActivityClass());
        intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TASK | Intent.FLAG_ACTIVITY_NEW_TASK);
        startActivity(intent);
        finish();
    }

    private void testLogout() {
        Log.i("登出","response -> ");
        // GET to the logout URL whose reply only drives a toast: success text when result is true,
        // otherwise the server's error_desc.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.GET, Api.getLogoutTestUrl(), null, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                Log.i("登出","response -> " + response.toString());
                try {
                    // A reply missing result or error_desc raises JSONException, which is only
                    // printed, so no toast appears in that case.
                    if (response.getBoolean("result")) {
                        Toasts.show("退出成功", 5);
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
                // Built fresh on each call; carries JSON content headers plus the login key and
                // token that authenticate the logout.
                Map<String, String> headers = new HashMap<String, String>();
                if (headers == null || headers.isEmpty()) {
                    headers = new HashMap<String, String>();
                }
                headers.put("User-Agent", YunsApp.getUserAgent());
                headers.put("Content-Type", "application/json;charset=UTF-8");
                headers.put("Accept", "application/json;charset=UTF-8");
                headers.put("Authorization", mLogin.getX_key());
                headers.put("x-auth-token", mLogin.getX_token());
                // Only header names are logged; values carry credentials
                Log.i("BaseReq", "Add request header " + headers.keySet());
                return headers;
            }
        };
        // 10 s initial timeout, up to 2 retries, backoff multiplier 1.0; Volley grows the timeout
        // by itself times the multiplier per retry, so attempts wait about 10 s, 20 s, then 40 s.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 2, 1.0f));
        // Added to the shared app request queue, which sends it off the main thread.
        YunsApp.queue().add(jsonObjectRequest);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.up_settings_activity_v3);
        // Must follow setContentView so the injector can find the toolbar and the clickable views
        // in this layout.
        ButterKnife.inject(this);
        // The injected toolbar becomes the action bar; the title is hidden and the up arrow uses a
        // custom drawable, its clicks arriving as android.R.id.home below.
        setSupportActionBar(mToolbar);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.up_home_as_up_indicator);
        actionBar.setDisplayShowTitleEnabled(false);
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Ids 0x1001 to 0x1004 are matched as plain numbers. Each branch that returns true
        // consumes the selection.
        int id = item.getItemId();


        if (id == 0x1001) {
            Api.forceUseOnlineApi();
            return true;
        } else if (id == 0x1002) {
            Intent launchWebIntent = new Intent(this, WebAppActivityV3.class);
            launchWebIntent.putExtra("resUrl", "http://mobile.dev.example/appTest");
            startActivity(launchWebIntent);
            return true;
        } else if (id == 0x1003) {
            Intent launchWebIntent = new Intent(this, WebAppActivityV3.class);
            launchWebIntent.putExtra("resUrl", "file:///android_asset/test.html");
            startActivity(launchWebIntent);
            return true;
        } else if (id == 0x1004) {
            // This branch only logs the URLs and then falls through to the superclass result.
            Log.e("SettingsActivityV3", Api.getHomeSchoolUrl());
            Log.e("SettingsActivityV3", Api.getShopUrl());
            Log.e("SettingsActivityV3", Api.getJobUrl());
            Log.e("SettingsActivityV3", Api.getUserContractUrl());
            Log.e("SettingsActivityV3", Api.getCreditUrl());
            Log.e("SettingsActivityV3", Api.getUserOrderUrl());
            Log.e("SettingsActivityV3", Api.getUserBillUrl());
            Log.e("SettingsActivityV3", Api.getRedPacketUrl());
            Log.e("SettingsActivityV3", Api.getUserJobUrl());
        }
        else if (id == android.R.id.home) {
            finish();
            return true;
        }
        return super.onOptionsItemSelected(item);

    }
}
