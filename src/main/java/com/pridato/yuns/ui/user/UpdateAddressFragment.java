/*
 * Shows a delivery address for editing, fills it from the hosting activity's intent extras, and
 * sends the changes to the server as a JSON POST. On each resume it requests one location fix, and
 * the province, city and district it receives replace the address text. Pressing save runs four
 * validators in turn, and each one also copies its field's current text into the matching string
 * field. updateAddress then sends those strings together with is_default, and with position as
 * deliveryid. A successful reply closes the activity; a refused one shows the server's error_desc.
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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

import zenlebex.ui.Anims;
import zenlebex.ui.Toasts;

public class UpdateAddressFragment extends BaseFragment {

    private String receiver;
    private String mobile;
    private String address;
    private String address_detail;
    /**
     * A value of 0 marks the default address: a 0 from the extras checks the box, and a checked
     * box sends 0.
     */
    private int is_default;
    /**
     * Read from the extras and sent unchanged as deliveryid; a missing extra reads as 0.
     */
    private int position;

    @InjectView(R.id.toolbar)
    Toolbar mToolbar;
    @InjectView(R.id.up_add_address_address_name)
    TextView receiver_text;
    @InjectView(R.id.up_add_address_address_number)
    TextView mobile_text;
    @InjectView(R.id.up_add_address_address_normal)
    EditText address_text;
    @InjectView(R.id.up_add_address_address_detail)
    TextView address_detail_text;
    @InjectView(R.id.up_add_address_address_baidu)
    ImageView baidu_view;
    @InjectView(R.id.up_add_address_checkbox)
    CheckBox checkBox;

    /**
     * Static, so every instance of this fragment writes the same object; only latitude and
     * longitude are set here.
     */
    private static volatile Location mCurrentLocation = new Location();
    private String province;
    private String city;
    private String district;
    LocationClient mLocationClient;

    /**
     * Builds a new client on every call, stopping the previous one, and replaces mLocationClient,
     * so onStop stops the most recent one.
     */
    private void baidu() {
        LocationClientOption option = new LocationClientOption();
        option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy); //高精度定位模式
        option.setCoorType("bd09ll"); //返回百度经纬度坐标
        option.setScanSpan(0);
        option.setTimeOut(10000);
        option.setOpenGps(true); //使用gps
        option.setScanSpan(1000 * 5);
        option.setNeedDeviceDirect(true); //需要设备方向结果
        option.setIsNeedAddress(true); //需要地址信息

        if (mLocationClient != null) {
            mLocationClient.stop();
        }
        // The listener captures this local client rather than the field, so a fix stops the client
        // that produced it even if a later call has already replaced mLocationClient.
        final LocationClient client = new LocationClient(getActivity().getApplicationContext(), option);
        mLocationClient = client;
        mLocationClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                handleReceiveLocation(bdLocation);
                // Stopping after the first fix turns the periodic scan into a single lookup per
                // call.
                client.stop();
            }
        });

        if (!mLocationClient.isStarted()) {
            mLocationClient.start();
        }
        int code = mLocationClient.requestLocation(); //0 和 1 以外的返回值视为请求异常
        if (code != 0 && code != 1) {
            Log.w("UpdateAddressFragment", "发起定位请求异常(" + code + ")");
            Toasts.showFailure("定位失败(错误号:" + code + ")");
        }
    }

    void GetLocation() {
        baidu();
    }

    /**
     * Does nothing when the fragment is not visible, so a fix that arrives after the user has left
     * does not touch the views.
     */
    public void handleReceiveLocation(BDLocation bdLocation) {
        if (isVisible()) {
            if (bdLocation == null) {
                Log.e("UpdateAddressFragment", "定位失败");
                Toasts.showFailure("定位失败");
            } else {
                province = bdLocation.getProvince();
                city = bdLocation.getCity();
                district = bdLocation.getDistrict();

                mCurrentLocation.lat = bdLocation.getLatitude();
                mCurrentLocation.lng = bdLocation.getLongitude();

                // Null parts become empty strings before they are joined: province "A", city null
                // and district "C" give "AC". This overwrites whatever address the extras
                // supplied.
                address_text.setText((province == null ? "" : province) + (city == null ? "" : city) + (district == null ? "" : district));
            }
        }
    }

    /**
     * Like the other validators, it stores the field text so that updateAddress sends what is on
     * screen. Two or more characters pass, so "A" fails and "AB" passes.
     */
    protected boolean isAddressDetailValid() {
        address_detail = Str.csToStr(address_detail_text.getText());
        return (address_detail != null && address_detail.length() > 1);
    }

    protected boolean isAddressValid() {
        address = Str.csToStr(address_text.getText());
        return (address != null && address.length() > 1);
    }

    /**
     * Accepts exactly 11 characters: a 1, then a character from the bracket class, then nine
     * digits. "13812345678" passes; "12812345678" fails on its second character.
     */
    protected boolean isMobileValid() {
        mobile = Str.csToStr(mobile_text.getText());
        String num = "^1[3|4|5|6|7|8|9][0-9]\\d{8}$";
        Pattern pattern = Pattern.compile(num);
        Matcher matcher = pattern.matcher(mobile);
        return matcher.matches();
    }

    /**
     * The length test reads the view itself; TextView.length() measures the same text that was
     * just copied into receiver.
     */
    protected boolean isNameValid() {
        receiver = Str.csToStr(receiver_text.getText());
        return (receiver_text != null && receiver_text.length() > 1);
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.up_updateaddress_fragment, container, false);
        ButterKnife.inject(this, view);
        ((ActionBarActivity) getActivity()).setSupportActionBar(mToolbar);
        ActionBar actionBar = ((ActionBarActivity) getActivity()).getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeAsUpIndicator(R.drawable.up_home_as_up_indicator);
        actionBar.setDisplayShowTitleEnabled(false);
        // The activity must be started with extras, because getExtras() is used without a check.
        // Missing int keys read as 0.
        Bundle bundle = getActivity().getIntent().getExtras();
        receiver = bundle.getString("receiver_str");
        mobile = bundle.getString("mobile_str");
        address = bundle.getString("address_str");
        address_detail = bundle.getString("address_detail_str");
        is_default = bundle.getInt("is_default");
        position = bundle.getInt("position");
        //设置
        receiver_text.setText(receiver);
        mobile_text.setText(mobile);
        address_text.setText(address);
        address_detail_text.setText(address_detail);
        // When is_default is not 0, the box keeps the state the layout gives it.
        if(is_default == 0) {
            checkBox.setChecked(true);
        }
        return view;
    }

    @Override public void onResume() {
        super.onResume();
        // Starts a location request on every resume, so coming back to this screen refreshes the
        // address text again.
        baidu();
    }

    @Override
    public void onStop() {
        super.onStop();
        // Relies on onResume having run baidu() first, since that call sets mLocationClient.
        mLocationClient.stop();
    }

    /**
     * Each check stops at the first failing field with a toast and a shake. Only when all four
     * pass are the string fields up to date for updateAddress to send.
     */
    void tryAddAddress() {
        if (!isNameValid()) {
            Toasts.showShort(R.string.error_receiver_too_short);
            Anims.shake(receiver_text);
            return;
        }
        if (!isMobileValid()) {
            Toasts.showShort(R.string.error_mobile);
            Anims.shake(mobile_text);
            return;
        }
        if (!isAddressValid()) {
            Toasts.showShort(R.string.error_address_null);
            // An invalid address shakes the locate button, not the address field.
            Anims.shake(baidu_view);
            return;
        }
        if (!isAddressDetailValid()) {
            Toasts.showShort(R.string.error_address_detail_too_short);
            Anims.shake(address_detail_text);
            return;
        }
        // Checked maps to 0 and unchecked to 1, the same encoding onCreateView reads.
        if (checkBox.isChecked()) {
            is_default = 0;
        } else {
            is_default = 1;
        }
        updateAddress();
    }

    protected void updateAddress() {
        // Every value travels as a string, so the ints are appended to "" first: position 3
        // becomes "3".
        Map<String, String> params = new HashMap<String, String>();
        params.put("deliveryid", position + "");
        params.put("receiver", receiver);
        params.put("mobile", mobile);
        params.put("address", address);
        params.put("address_detail", address_detail);
        params.put("is_default", is_default + "");

        JSONObject jo = new JSONObject(params);
        Log.i("TAG", "request -> " + (jo instanceof JSONObject ? JSONObjectInstrumentation.toString(jo) : jo.toString()));

        // The logged-in user's id from mLogin is appended as a path segment to the update URL.
        JsonObjectRequest request = new JsonObjectRequest(Request.Method.POST, Api.getUpdateAddressUrl() + "/" + mLogin.getUserId(), jo,

                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        Log.i("TAG", "response -> " + (response instanceof JSONObject ? JSONObjectInstrumentation.toString(response) : response.toString()));
                        try {
                            boolean result = response.getBoolean("result");
                            if (result) {
                                Toasts.showSuccess(R.string.update_address_success);
                                // The reply can arrive after the fragment is detached, when
                                // getActivity() is null, so finish is guarded.
                                if (getActivity() != null) {
                                    getActivity().finish();
                                }
                            } else {
                                String msg = response.getString("error_desc");
                                Toasts.show(msg, 5);
                            }
                        } catch (JSONException e) {
                            // A reply without a boolean result, or a refusal without error_desc,
                            // is only logged here; the user sees no message.
                            e.printStackTrace();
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
                // Built anew for each call, so the key and token are read from mLogin when Volley
                // asks for the headers, not when the request was created.
                Map<String, String> headers = new HashMap<String, String>();
                if (headers == null || headers.isEmpty()) {
                    headers = new HashMap<String, String>();
                }
                headers.put("User-Agent", YunsApp.getUserAgent());
                headers.put("Authorization", mLogin.getX_key());
                headers.put("x-auth-token", mLogin.getX_token());
                headers.put("Content-Type", "application/json;charset=UTF-8");
                headers.put("Accept", "application/json;charset=UTF-8");
                Log.i("BaseReq", "Add request header " + headers.keySet());
                return headers;
            }
        };

        // A 10 s initial timeout with up to two retries, so at most three attempts reach the
        // server.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 2, 1.0F));
        YunsApp.queue().add(request);
    }
}
