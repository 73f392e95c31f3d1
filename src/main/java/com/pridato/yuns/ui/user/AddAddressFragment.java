/*
 * Form for adding a delivery address. The receiver name, mobile number and address detail come
 * from text fields, while the region part of the address comes from a Baidu location fix that
 * fills the address view. Location is requested on every resume and on each tap of the location
 * icon, and stops in onStop. Saving runs tryAddAddress, whose validators copy field text into
 * members that addAddress posts as JSON with the login's auth headers, closing the screen on
 * success.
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
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.JsonObjectRequest;
import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.blueware.agent.android.instrumentation.JSONObjectInstrumentation;
import com.pridato.yuns.R;
import com.pridato.yuns.app.Api;
import com.pridato.yuns.app.YunsApp;
import com.pridato.yuns.model.Location;
import com.pridato.yuns.ui.MyToasts;
import com.zenlebex.timetable.ui.base.BaseFragment;
import com.zenlebex.timetable.util.Str;

import java.util.HashMap;
import java.util.Map;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import zenlebex.ui.Anims;
import zenlebex.ui.Toasts;

public class AddAddressFragment extends BaseFragment {
    /**
     * Static, so the last latitude and longitude are shared by every instance of this fragment and
     * outlive it; handleReceiveLocation is what writes them.
     */
    private static volatile Location mCurrentLocation = new Location();
    private String address;
    private String address_detail;
    TextView address_detail_text;
    TextView address_text;
    ImageView baidu_view;
    CheckBox checkBox;
    private String city;
    private String district;
    private int is_default;
    LocationClient mLocationClient;
    Toolbar mToolbar;
    private String mobile;
    TextView name_text;
    TextView number_text;
    private String province;
    private String receiver;

    /**
     * Builds a high-accuracy request for bd09ll coordinates that includes address details, stops
     * any earlier client, then starts a fresh one and asks for a fix. The listener stops its
     * client after the first result, so each call hands one fix to handleReceiveLocation.
     */
    private void baidu() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);
        option.setCoorType("bd09ll");
        option.setScanSpan(0);
        option.setTimeOut(10000);
        option.setOpenGps(true);
        option.setScanSpan(5000);
        option.setNeedDeviceDirect(true);
        option.setIsNeedAddress(true);
        if (this.mLocationClient != null) {
            this.mLocationClient.stop();
        }
        final LocationClient client = new LocationClient(getActivity().getApplicationContext(), option);
        this.mLocationClient = client;
        this.mLocationClient.registerLocationListener(new BDLocationListener() {
            public void onReceiveLocation(BDLocation bdLocation) {
                handleReceiveLocation(bdLocation);
                client.stop();
            }
        });
        if (!this.mLocationClient.isStarted()) {
            this.mLocationClient.start();
        }
        // A result of 0 or 1 is treated as accepted; any other code is logged and shown to the
        // user along with its number.
        int requestResult = this.mLocationClient.requestLocation();
        if (requestResult != 0 && requestResult != 1) {
            Log.w("AddAddressFragment", "发起定位请求异常(" + requestResult + ")");
            Toasts.showFailure("定位失败(错误号:" + requestResult + ")");
        }
    }

    void GetLocation() {
        baidu();
    }

    /**
     * Sends the members filled by the validators in tryAddAddress and by the location fix, so it
     * should only run after those checks pass. is_default is sent as a string, so 1 becomes "1".
     */
    protected void addAddress() {
        Map<String, String> params = new HashMap();
        params.put("deliveryid", "");
        params.put("receiver", this.receiver);
        params.put("mobile", this.mobile);
        params.put("address", this.address);
        params.put("address_detail", this.address_detail);
        params.put("is_default", this.is_default + "");
        JSONObject jSONObject = new JSONObject(params);
        Log.i("TAG", "request -> " + (!(jSONObject instanceof JSONObject) ? jSONObject.toString() : JSONObjectInstrumentation.toString(jSONObject)));
        // The URL is the update-address URL plus "/" and the user id, e.g. ".../42" for id 42.
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, Api.getUpdateAddressUrl() + "/" + this.mLogin.getUserId(), jSONObject, new Response.Listener<JSONObject>() {
            // A true result field means success: show a toast, then finish the activity only if
            // the fragment is still attached, since the reply can arrive after the user has left.
            // Otherwise the server's error_desc is shown. A reply missing these keys is only
            // logged.
            public void onResponse(JSONObject response) {
                Log.i("TAG", "response -> " + (!(response instanceof JSONObject) ? response.toString() : JSONObjectInstrumentation.toString(response)));
                try {
                    if (response.getBoolean("result")) {
                        Toasts.showSuccess(R.string.add_address_success);
                        if (AddAddressFragment.this.getActivity() != null) {
                            AddAddressFragment.this.getActivity().finish();
                        }
                        return;
                    }
                    Toasts.show(response.getString("error_desc"), 5);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {
            public void onErrorResponse(VolleyError error) {
                MyToasts.showVolleyError(error);
            }
        }) {
            // Every attempt carries the user agent, plus the login's key and token as
            // Authorization and x-auth-token, with JSON as both the body type and the accepted
            // type.
            public Map<String, String> getHeaders() {
                Map<String, String> headers = new HashMap();
                if (headers == null || headers.isEmpty()) {
                    headers = new HashMap();
                }
                headers.put("User-Agent", YunsApp.getUserAgent());
                headers.put("Authorization", AddAddressFragment.this.mLogin.getX_key());
                headers.put("x-auth-token", AddAddressFragment.this.mLogin.getX_token());
                headers.put("Content-Type", "application/json;charset=UTF-8");
                headers.put("Accept", "application/json;charset=UTF-8");
                Log.i("BaseReq", "Add request header " + headers.keySet());
                return headers;
            }
        };
        // The first timeout is 10 s and there are 2 retries, so up to three attempts. With a
        // multiplier of 1.0, Volley doubles the timeout on each retry: 10 s, then 20 s, then 40 s.
        jsonObjectRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 2, 1.0f));
        YunsApp.queue().add(jsonObjectRequest);
    }

    /**
     * Ignores results while the fragment is not visible, so a fix that arrives after the user has
     * left is dropped. A fix joins province, city and district and skips any that are null; for
     * example, province A with no city and district C gives "AC", which also becomes the text of
     * the address view.
     */
    public void handleReceiveLocation(BDLocation bdLocation) {
        if (isVisible()) {
            if (bdLocation != null) {
                this.province = bdLocation.getProvince();
                this.city = bdLocation.getCity();
                this.district = bdLocation.getDistrict();
                mCurrentLocation.lat = bdLocation.getLatitude();
                mCurrentLocation.lng = bdLocation.getLongitude();
                this.address = (this.province == null ? "" : this.province) + (this.city == null ? "" : this.city) + (this.district == null ? "" : this.district);
                this.address_text.setText(this.address);
                return;
            }
            Log.e("AddAddressFragment", "定位失败");
            Toasts.showFailure("定位失败");
        }
    }

    /**
     * Reads the detail field into address_detail as a side effect. The detail needs at least two
     * characters, so "A" fails and "A1" passes.
     */
    protected boolean isAddressDetailValid() {
        this.address_detail = Str.csToStr(this.address_detail_text.getText());
        return this.address_detail != null && this.address_detail.length() > 1;
    }

    /**
     * Unlike the other checks, it reads no view. address is only set by a location fix, so without
     * a fix it stays null and this check fails.
     */
    protected boolean isAddressValid() {
        return this.address != null && this.address.length() > 1;
    }

    /**
     * Copies the number field into mobile, then requires 11 digits that start with 1. For example,
     * 13812345678 passes, while 12812345678 fails at its second digit.
     */
    protected boolean isMobileValid() {
        this.mobile = Str.csToStr(this.number_text.getText());
        return Pattern.compile("^1[3|4|5|6|7|8|9][0-9]\\d{8}$").matcher(this.mobile).matches();
    }

    /**
     * Stores the name text in receiver; the name must be at least two characters long.
     */
    protected boolean isNameValid() {
        this.receiver = Str.csToStr(this.name_text.getText());
        return this.name_text != null && this.name_text.getText().length() > 1;
    }

    /**
     * Binds the views before anything touches them, then makes the injected toolbar the action bar
     * with an up arrow and no title. The host must be an ActionBarActivity, or the casts fail.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View mRoot = inflater.inflate(R.layout.up_addaddress_fragment, container, false);
        ButterKnife.inject(this, mRoot);
        ((ActionBarActivity) getActivity()).setSupportActionBar(this.mToolbar);
        ActionBar actionBar = ((ActionBarActivity) getActivity()).getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.up_home_as_up_indicator);
        actionBar.setDisplayShowTitleEnabled(false);
        return mRoot;
    }

    /**
     * Asks for a new fix every time the fragment resumes, replacing any client left from an
     * earlier resume.
     */
    public void onResume() {
        super.onResume();
        baidu();
    }

    public void onStop() {
        super.onStop();
        this.mLocationClient.stop();
    }

    /**
     * Runs the checks in the order name, mobile, address, detail. The first check that fails shows
     * a toast, shakes its view and stops the save. The checks also fill receiver, mobile and
     * address_detail, which addAddress sends. A checked box sets is_default to 0, and an unchecked
     * one sets it to 1.
     */
    void tryAddAddress() {
        if (!isNameValid()) {
            Toasts.showShort(R.string.error_receiver_too_short);
            Anims.shake(this.name_text);
        } else if (!isMobileValid()) {
            Toasts.showShort(R.string.error_mobile);
            Anims.shake(this.number_text);
        } else if (!isAddressValid()) {
            Toasts.showShort(R.string.error_address_null);
            // The address has no text field of its own, so the location icon is shaken to point
            // the user at it.
            Anims.shake(this.baidu_view);
        } else if (isAddressDetailValid()) {
            if (this.checkBox.isChecked()) {
                this.is_default = 0;
            } else {
                this.is_default = 1;
            }
            addAddress();
        } else {
            Toasts.showShort(R.string.error_address_detail_too_short);
            Anims.shake(this.address_detail_text);
        }
    }
}
