/*
 * Shows the signed-in user's account screen: name, avatar, identity-check state, a wallet balance,
 * a remaining credit line, bill totals with a day counter, unread message and feedback badges, and
 * buttons that open web pages or other activities. onCreateView injects the views and registers
 * with EventBus. Each onResume shows a loading overlay until the first successful bind, then
 * requests the user profile and the menu data. A successful profile reply hands the parsed fields
 * to Login and calls bindView, which starts the credit and wallet requests and fades the overlay
 * out once. The menu reply wires four buttons by list position, updates the feedback badge and
 * posts an event that refreshes the message icon.
 */
package com.pridato.yuns.ui.home;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.ImageRequest;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.blueware.agent.android.instrumentation.JSONObjectInstrumentation;
import com.pridato.yuns.R;
import com.pridato.yuns.app.Api;
import com.pridato.yuns.app.YunsApp;
import com.pridato.yuns.http.request.MeInfoReq;
import com.pridato.yuns.http.response.MeInfoResult;
import com.pridato.yuns.model.MeInfoListMenuItem;
import com.pridato.yuns.model.User;
import com.pridato.yuns.ui.CustomerServiceActivity;
import com.pridato.yuns.ui.LoginActivityV3;
import com.pridato.yuns.ui.MyToasts;
import com.pridato.yuns.ui.setting.FeedbackListActivity;
import com.pridato.yuns.ui.setting.SettingsActivityV3;
import com.pridato.yuns.ui.user.BoxActivity;
import com.pridato.yuns.ui.user.CreditActivity;
import com.pridato.yuns.ui.user.MessageActivity;
import com.pridato.yuns.ui.user.ProfileActivityV3;
import com.pridato.yuns.util.UncheckMessageCountEvent;
import com.pridato.yuns.util.XGPushReceiver;
import com.zenlebex.timetable.ui.base.BaseFragment;
import com.zenlebex.youjia.model.Login;
import com.zenlebex.youjia.ui.util.AnimationListenerAdapter;
import com.zenlebex.youjia.ui.webapp.WebAppActivityV3;

import de.greenrobot.event.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

import zenlebex.G;

/**
 * Reads mLogin and mContext from BaseFragment; user id, keys, token, avatar and identity status
 * all come from mLogin, which is used from onResume onward.
 */
public class MeFragment extends BaseFragment {
    /**
     * The label of mBtnAuth and the background of auth_view are both chosen in bindView from the
     * identity status; message and message_new are two icons of which updateUnreadMessageCount
     * keeps one visible and the other invisible.
     */
    @InjectView(R.id.btn_auth)
    Button      mBtnAuth;
    @InjectView(R.id.title)
    TextView    mTitle;
    @InjectView(R.id.message)
    ImageView   message;
    @InjectView(R.id.message_new)
    ImageView   message_new;
    @InjectView(R.id.up_me_auth_view)
    ImageView   auth_view;


    /**
     * Number 1 receives the wallet's avai_fee and number 2 the left_credit_limit; onCreateView
     * sets both to "-" until the replies arrive. The two layouts open the wallet page and
     * CreditActivity.
     */
    @InjectView(R.id.top_menu_layout)
    LinearLayout    mTopMenuLayout;
    @InjectView(R.id.top_menu_number_1)
    TextView        mTopMenuNumber1;
    @InjectView(R.id.top_menu_title_1)
    TextView        mTopMenuTitle1;
    @InjectView(R.id.top_layout_1)
    LinearLayout    mTopLayout1;
    @InjectView(R.id.top_menu_number_2)
    TextView        mTopMenuNumber2;
    @InjectView(R.id.top_menu_title_2)
    TextView        mTopMenuTitle2;
    @InjectView(R.id.top_layout_2)
    LinearLayout    mTopLayout2;


    /**
     * signIn_button, order_sos_button and the four bill buttons get listeners directly in
     * onResume. order_button, order_snack_button, order_mall_button and job_button get no listener
     * from this class until the menu reply maps list items to them by position.
     */
    @InjectView(R.id.up_signIn_button)
    Button      signIn_button;
    @InjectView(R.id.up_job_button)
    Button      job_button;
    @InjectView(R.id.up_order_button)
    Button      order_button;
    @InjectView(R.id.up_order_snack_button)
    Button      order_snack_button;
    @InjectView(R.id.up_order_mall_button)
    Button      order_mall_button;
    @InjectView(R.id.up_order_sos_button)
    Button      order_sos_button;
    @InjectView(R.id.up_bill_button)
    Button      bill_button;
    @InjectView(R.id.up_bill_all_button)
    Button      bill_all_button;
    @InjectView(R.id.up_bill_month_button)
    Button      bill_month_button;
    @InjectView(R.id.up_bill_day_button)
    Button      bill_day_button;

    /**
     * Filled by creditInfo: the month and overall totals, plus the day counter whose two label
     * views are shown or hidden depending on the sign of rest_days.
     */
    @InjectView(R.id.up_bill_month_text)
    TextView    bill_month_text;
    @InjectView(R.id.up_bill_all_text)
    TextView    bill_all_text;
    @InjectView(R.id.up_bill_day_text)
    TextView    bill_day_text;
    @InjectView(R.id.up_bill_day_text_1)
    TextView    bill_day_text_1;
    @InjectView(R.id.up_bill_day_text_2)
    TextView    bill_day_text_2;


    @InjectView(R.id.avatar_view)
    ImageView   mAvatarView;
    @InjectView(R.id.unread_count_view_4)
    TextView    mUnreadMessageCount;
    @InjectView(R.id.unread_feedback_count)
    TextView    mUnreadFeedbackCount;

    /**
     * mInfoLayout, with mProgressBar and mInfoText, is the loading overlay. onResume shows it
     * before the first bind and bindView fades it out. The menu error path reuses it to show error
     * text, which is visible only while the overlay is still up.
     */
    @InjectView(R.id.list_layout)
    LinearLayout mListLayout;
    @InjectView(R.id.info_layout)
    View         mInfoLayout;
    @InjectView(R.id.progress_bar)
    ProgressBar  mProgressBar;
    @InjectView(R.id.info_text)
    TextView     mInfoText;

    /**
     * Cleared and refilled from response.list_menu on every menu reply; its order decides which
     * button opens which URL.
     */
    List<MeInfoListMenuItem> mItemList = new ArrayList<MeInfoListMenuItem>();

    /**
     * Static, so the value outlives this fragment and is shared by every instance. It is set from
     * the menu reply's feedback.uncheck and reset to 0 when the feedback list is opened.
     */
    public static int sUncheckFeedback = 0;
    /**
     * False until the first bind. While false, onResume shows the overlay and bindView runs the
     * fade-out. Once true it stays true for this instance, so later resumes refresh the data
     * without the overlay.
     */
    boolean inited = false;

    /**
     * Runs from the profile reply, so it runs again on every resume whose profile request
     * succeeds. Each run starts fresh credit and wallet requests and another avatar download.
     */
    final void bindView() {
        mTitle.setText(mLogin.getUsername());

        Log.i("indenify", mLogin.getIndenify_status());

        creditInfo();
        walletInfo();

        // "0" and "2" give the same background and label. "1" uses the second background. "-1"
        // uses the first background with a third label. Any other value, including one the profile
        // reply left empty, keeps whatever an earlier bind set.
        if("0".equals(mLogin.getIndenify_status())) {
            auth_view.setBackgroundResource(R.drawable.up_primary_button_1);
            mBtnAuth.setText("去认证");
        }
        if("1".equals(mLogin.getIndenify_status())) {
            auth_view.setBackgroundResource(R.drawable.up_primary_button_2);
            mBtnAuth.setText("认证完成");
        }
        if("2".equals(mLogin.getIndenify_status())) {
            auth_view.setBackgroundResource(R.drawable.up_primary_button_1);
            mBtnAuth.setText("去认证");
        }
        if("-1".equals(mLogin.getIndenify_status())) {
            auth_view.setBackgroundResource(R.drawable.up_primary_button_1);
            mBtnAuth.setText("认证中");
        }

        // The status is read at click time, so a status updated by a later bind takes effect
        // without rewiring. For "-1" only a message dialog is shown; any other value opens
        // Api.getAuthUrl() in WebAppActivityV3.
        mBtnAuth.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if("-1".equals(mLogin.getIndenify_status())) {
                    // The message view is built in code with 12 dp padding on every side,
                    // converted through G.dp2px, and 18 sp text, so the dialog needs no layout
                    // file.
                    TextView t = new TextView(getActivity());
                    t.setGravity(Gravity.CENTER);
                    t.setPadding(G.dp2px(12), G.dp2px(12), G.dp2px(12), G.dp2px(12));
                    t.setText(R.string.auth);
                    t.setTextSize(18);
                    t.setTextColor(getResources().getColor(R.color.black_text));
                    AlertDialog dialog = new AlertDialog.Builder(getActivity(), AlertDialog.THEME_DEVICE_DEFAULT_LIGHT)
                            .setCancelable(true)
                            .setView(t)
                            .setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            })
                            .create();
                    dialog.show();
                } else {
                    Intent intent = new Intent(getActivity(), WebAppActivityV3.class);
                    intent.putExtra("resUrl", Api.getAuthUrl());
                    intent.putExtra("title", "认证");
                    startActivity(intent);
                }
            }
        });

        if (!"".equals(mLogin.getAvatar())) {
            // An empty avatar string skips the fetch and keeps the current image. This fetch uses
            // the shared YunsApp.queue(). Max width and height of 0 decode at
            // full size. RGB_565 uses 2 bytes per pixel, so a 200x200 avatar takes 80,000 bytes
            // instead of 160,000.
            YunsApp.queue()
                    .add(new ImageRequest(mLogin.getAvatar(), new Response.Listener<Bitmap>() {
                        @Override
                        public void onResponse(Bitmap bitmap) {
                            mAvatarView.setImageBitmap(bitmap);
                        }
                    }, 0, 0, Bitmap.Config.RGB_565, new Response.ErrorListener() {
                        @Override
                        public void onErrorResponse(VolleyError volleyError) {
                            // A failed download replaces whatever avatar was showing with the
                            // default image.
                            mAvatarView.setImageResource(R.drawable.default_image);
                        }
                    }));
        }
        updateUnreadMessageCount();

        // A view animation does not change the view's visibility. Without setting GONE at the end,
        // the overlay would be drawn again after fading and its touch listener would keep
        // swallowing every touch on the screen.
        if (!inited) {
            Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.view_fade_out);
            animation.setAnimationListener(new AnimationListenerAdapter() {
                @Override
                public void onAnimationEnd(Animation animation) {
                    super.onAnimationEnd(animation);
                    mInfoLayout.setVisibility(View.GONE);
                }
            });
            mInfoLayout.startAnimation(animation);
            inited = true;
        }
    }

    /**
     * Sends a GET to the credit-center URL plus the user id and system_code=FINANCE. The reply
     * fills the credit line, the month and overall totals, and the day counter, and each blank
     * field is shown as "--". Network errors are ignored, so the earlier text stays.
     */
    private void creditInfo(){
        JsonObjectRequest req = new JsonObjectRequest(Request.Method.GET,
                Api.getCreditCenterUrl() + mLogin.getUserId() + "?system_code=FINANCE", null,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject result) {
                        Log.i("信用中心", "response -> " + (result instanceof JSONObject ? JSONObjectInstrumentation.toString(result) : result.toString()));
                        try {
                            // getBoolean throws JSONException when "result" is missing, and the
                            // catch below leaves every view unchanged. optString returns "" for a
                            // missing key, which is why each field is compared with "".
                            if (result.getBoolean("result")) {
                                if (result.optString("left_credit_limit").equals("")) {
                                    mTopMenuNumber2.setText("--");
                                }else{
                                    mTopMenuNumber2.setText(result.optString("left_credit_limit"));
                                }

                                if (result.optString("month_owe").equals("")) {
                                    bill_month_text.setText("--");
                                }else{
                                    bill_month_text.setText(result.optString("month_owe"));
                                }

                                if (result.optString("all_owe").equals("")) {
                                    bill_all_text.setText("--");
                                }else{
                                    bill_all_text.setText(result.optString("all_owe"));
                                }

                                // A rest_days of "5" shows 5 with both labels visible. "0" shows a
                                // single word and hides both labels. "-3" shows 3 (0 - -3) with a
                                // different first label. A non-numeric value makes parseInt throw
                                // NumberFormatException, caught by the Exception branch after the
                                // credit and totals are already set.
                                String restDays = result.optString("rest_days");

                                if (!"".equals(restDays)) {
                                    int day = Integer.parseInt(restDays);
                                    if (day > 0) {
                                        bill_day_text.setText("" + day);
                                        bill_day_text_1.setText("剩余");
                                        bill_day_text_2.setText("天");
                                        bill_day_text_1.setVisibility(View.VISIBLE);
                                        bill_day_text_2.setVisibility(View.VISIBLE);
                                    } else if (day == 0){
                                        bill_day_text.setText("无");
                                        bill_day_text_1.setVisibility(View.GONE);
                                        bill_day_text_2.setVisibility(View.GONE);
                                    } else if (day < 0) {
                                        bill_day_text.setText("" + (0 - day));
                                        bill_day_text_1.setText("逾期");
                                        bill_day_text_2.setText("天");
                                        bill_day_text_1.setVisibility(View.VISIBLE);
                                        bill_day_text_2.setVisibility(View.VISIBLE);
                                    }
                                } else {
                                    bill_day_text.setText("--");
                                    bill_day_text_1.setVisibility(View.GONE);
                                    bill_day_text_2.setVisibility(View.GONE);
                                }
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

                    }
                }){
            // Volley reads the headers when it sends the request, so the key and token come from
            // mLogin at that moment, not when the request was built. Authorization carries
            // getW_key() here, as in walletInfo, while userInfo sends getX_key().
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

                Log.i("BaseReq", "Add request header " + headers.keySet());
                return headers;
            }
        };
        // 10 s initial timeout with up to 2 retries. With Volley's default multiplier of 1, each
        // retry doubles the timeout, so the three attempts wait 10 s, 20 s and 40 s. userInfo and
        // walletInfo use the same policy.
        req.setRetryPolicy(new DefaultRetryPolicy(10000,
                2,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        YunsApp.queue().add(req);
    }

    /**
     * Fetches the profile for userId. A true result copies only the non-empty name, avatar, gender
     * and realname into a new User, while indenify_status is always copied and is empty when
     * missing. The User is passed to Login.handleUserInfo, then the mobile is set and bindView
     * runs.
     */
    private void userInfo(String userId) {
        Log.i("个人资料","response -> mefrag");
        JsonObjectRequest req = new JsonObjectRequest(Request.Method.GET,
                Api.getUserInfoTestUrl() + "/" + userId, null, //json object
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject result) {
                        Log.i("个人资料", "response -> " + (result instanceof JSONObject ? JSONObjectInstrumentation.toString(result) : result.toString()));
                        try {
                            if (result.getBoolean("result")) {
                                User user = new User();
                                if (!"".equals(result.optString("name"))) {
                                    user.setName(result.optString("name"));
                                }
                                if (!"".equals(result.optString("avatar"))) {
                                    user.setAvastar(result.optString("avatar"));
                                }
                                if (!"".equals(result.optString("gender"))) {
                                    // Gender is tested as a string but read with optInt, so a
                                    // non-numeric value is stored as 0.
                                    user.setGender(result.optInt("gender"));
                                }
                                if (!"".equals(result.optString("realname"))) {
                                    user.setRealname(result.optString("realname"));
                                }
                                user.setIndenify_status(result.optString("indenify_status"));

                                Login login = Login.getLogin(mContext);
                                login.handleUserInfo(user);
                                // getString throws JSONException when "mobile" is missing.
                                // bindView is then skipped, inited stays false and the overlay
                                // stays up.
                                login.setPhone(result.getString("mobile"));
                                bindView();
                                inited = true;
                            } else {
                                // getInt throws when "error_code" is missing, which the catch
                                // below absorbs. Only 3003, 2001 and 2002 open LoginActivityV3;
                                // any other code leaves the screen as it is.
                                int errorCode = result.getInt("error_code");

                                if (errorCode == 3003
                                        || errorCode == 2001
                                        || errorCode == 2002) {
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
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {

                    }
                }){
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
                // This request authorizes with getX_key(), unlike the credit and wallet requests.
                headers.put("Authorization", mLogin.getX_key());
                headers.put("x-auth-token", mLogin.getX_token());

                Log.i("BaseReq", "Add request header " + headers.keySet());
                return headers;
            }
        };
        req.setRetryPolicy(new DefaultRetryPolicy(10000,
                2,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        YunsApp.queue().add(req);
    }

    /**
     * Sends a GET to the wallet URL plus the user id and only sets top number 1 from avai_fee. A
     * missing field gives empty text instead of "--". The reply is logged under the same tag as
     * the credit reply.
     */
    private void walletInfo(){
        JsonObjectRequest req = new JsonObjectRequest(Request.Method.GET,
                Api.getWalletInfoUrl()+mLogin.getUserId(), null, //json object
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject result) {
                        Log.i("信用中心", "response -> " + (result instanceof JSONObject ? JSONObjectInstrumentation.toString(result) : result.toString()));
                        try {
                            if (result.getBoolean("result")) {
                                mTopMenuNumber1.setText(result.optString("avai_fee"));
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

                    }
                }){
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

                Log.i("BaseReq", "Add request header " + headers.keySet());
                return headers;
            }
        };
        req.setRetryPolicy(new DefaultRetryPolicy(10000,
                2,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        YunsApp.queue().add(req);
    }

    @OnClick(R.id.setting)
    public void enterPoints() {
        startActivity(new Intent(mContext, SettingsActivityV3.class));
    }

    @OnClick(R.id.feedback)
    public void enterFeedback() {
        startActivity(new Intent(mContext, FeedbackListActivity.class));
        // Only the shared counter is reset here; the badge view keeps its text until the next menu
        // reply sets it again.
        sUncheckFeedback = 0;
    }

    @OnClick(R.id.up_myMarket_button)
    public void enterMarket() {
        Intent intent = new Intent(getActivity(), WebAppActivityV3.class);
        intent.putExtra("resUrl", Api.getMarketUrl());
        startActivity(intent);
    }

    @OnClick(R.id.up_myCompany_button)
    public void enterStore() {
        Intent intent = new Intent(getActivity(), WebAppActivityV3.class);
        intent.putExtra("resUrl", Api.getCompanyUrl());
        startActivity(intent);
    }

    @OnClick(R.id.avatar_view)
    void EnterProfile() {
        startActivity(new Intent(mContext, ProfileActivityV3.class));
    }

    @OnClick(R.id.contact_customer_service)
    public void contactCustomerService() {
        startActivity(new Intent(mContext, CustomerServiceActivity.class));
    }

    @OnClick(R.id.message)
    public void enterMessagesCenter() {
        // Both message icons start the message center with the same arguments, so whichever icon
        // updateUnreadMessageCount shows leads to the same screen.
        MessageActivity.startMessageActivity(getActivity(), mContext, false);
    }

    @OnClick(R.id.message_new)
    public void enterMessagesCenter_new() {
        MessageActivity.startMessageActivity(getActivity(), mContext, false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent, Bundle state) {
        View root = inflater.inflate(R.layout.up_home_me_fragment, parent, false);
        // Injection must come before any field is used, including the listener setup just below.
        ButterKnife.inject(this, root);

        // EventBus 2 throws if a subscriber registers twice. Pairing this with the unregister in
        // onDestroyView keeps a recreated view from registering again while still registered.
        EventBus.getDefault().register(this);

        mTopMenuLayout.setVisibility(View.VISIBLE);
        mTopMenuNumber1.setText("-");
        mTopMenuNumber2.setText("-");

        // Swallow touches while the loading overlay is shown
        mInfoLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                return true;
            }
        });
        return root;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
    }

    /**
     * EventBus 2 dispatches methods with this name on the main thread, so views can be changed
     * here. Every UncheckMessageCountEvent, including the one posted by the menu reply, refreshes
     * the message icons.
     */
    public void onEventMainThread(UncheckMessageCountEvent event) {
        updateUnreadMessageCount();
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.d("MeFragment", "onResume");
        // Only before the first bind; after that, resumes reload silently behind the screen that
        // is already filled.
        if (!inited) {
            mProgressBar.setVisibility(View.VISIBLE);
            mInfoText.setText("正在加载……");
            mInfoLayout.setVisibility(View.VISIBLE);
        }
        // The profile request runs on every resume, so the name, status and figures are refreshed
        // each time the screen returns.
        userInfo(mLogin.getUserId());

        // Listeners are reassigned on every resume, replacing the earlier ones each time.
        mTopLayout1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), WebAppActivityV3.class);
                intent.putExtra("resUrl", Api.getWalletUrl());
                startActivity(intent);
            }
        });

        mTopLayout2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), CreditActivity.class);
                intent.putExtra("from", "me");
                startActivity(intent);
            }
        });

        signIn_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), BoxActivity.class);
                startActivity(intent);
            }
        });

        bill_month_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), WebAppActivityV3.class);
                intent.putExtra("resUrl", Api.getYZ_1_Url());
                startActivity(intent);
            }
        });

        bill_all_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), WebAppActivityV3.class);
                intent.putExtra("resUrl", Api.getYZ_2_Url());
                startActivity(intent);
            }
        });

        bill_day_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), WebAppActivityV3.class);
                intent.putExtra("resUrl", Api.getYZ_3_Url());
                startActivity(intent);
            }
        });

        bill_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), WebAppActivityV3.class);
                intent.putExtra("resUrl", Api.getYZ_4_Url());
                startActivity(intent);
            }
        });

        order_sos_button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(getActivity(), WebAppActivityV3.class);
                intent.putExtra("resUrl", Api.getYZ_5_Url());
                // The SOS page is opened with an empty title, unlike the auth page, which passes
                // its own.
                intent.putExtra("title", "");
                startActivity(intent);
            }
        });

        // MeInfoReq is built with the platform and version strings and goes through the same
        // shared queue as the other requests.
        MeInfoReq req = new MeInfoReq("android", "4.0.1.15", new Response.Listener<MeInfoResult>() {
            @Override
            public void onResponse(MeInfoResult response) {
                try {
                    // Replies that arrive while the fragment is hidden or detached are dropped.
                    // The lists, listeners and badge keep their earlier state and no event is
                    // posted.
                    if(isVisible()){
                        mItemList.clear();
                        mItemList.addAll(response.list_menu);

                        mListLayout.removeAllViews();

                        // Items are matched to buttons by position: 0 → order_button, 1 →
                        // order_snack_button, 2 → order_mall_button, 5 → job_button. Items 3, 4
                        // and any after 5 get no button. With only four items, job_button keeps
                        // its earlier listener or none. The final loop variable gives each
                        // listener its own item.
                        int index = 0;
                        for (final MeInfoListMenuItem item : mItemList) {
                            switch(index){
                                case 0:
                                    order_button.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent = new Intent(getActivity(), WebAppActivityV3.class);
                                            intent.putExtra("resUrl", item.url);
                                            // The order and job buttons pass the item's title,
                                            // while the snack and mall buttons pass an empty
                                            // title.
                                            intent.putExtra("title", item.title);
                                            startActivity(intent);
                                        }
                                    });
                                    break;
                                case 1:
                                    order_snack_button.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent = new Intent(getActivity(), WebAppActivityV3.class);
                                            intent.putExtra("resUrl", item.url);
                                            intent.putExtra("title", "");
                                            startActivity(intent);
                                        }
                                    });
                                    break;
                                case 2:
                                    order_mall_button.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent = new Intent(getActivity(), WebAppActivityV3.class);
                                            intent.putExtra("resUrl", item.url);
                                            intent.putExtra("title", "");
                                            startActivity(intent);
                                        }
                                    });
                                    break;
                                case 5:
                                    job_button.setOnClickListener(new View.OnClickListener() {
                                        @Override
                                        public void onClick(View v) {
                                            Intent intent = new Intent(getActivity(), WebAppActivityV3.class);
                                            intent.putExtra("resUrl", item.url);
                                            intent.putExtra("title", item.title);
                                            startActivity(intent);
                                        }
                                    });
                                default:
                                    break;
                            }
                            index ++;
                        }

                        // An uncheck of 150 shows "99+", 7 shows "7", and 0 or less hides the
                        // badge. INVISIBLE keeps the badge's space, so the layout does not shift.
                        sUncheckFeedback = response.feedback.uncheck;
                        Log.i("MeFragment", "UncheckFeedback:" + sUncheckFeedback);
                        if (sUncheckFeedback > 0) {
                            if(sUncheckFeedback > 99) {
                                mUnreadFeedbackCount.setText("99+");
                            } else {
                                mUnreadFeedbackCount.setText(String.valueOf(sUncheckFeedback));
                            }
                            mUnreadFeedbackCount.setVisibility(View.VISIBLE);
                        } else {
                            mUnreadFeedbackCount.setVisibility(View.INVISIBLE);
                        }

                        // Because this fragment is registered, the event comes back through
                        // onEventMainThread and refreshes the message icon. Any other subscriber
                        // receives it as well.
                        UncheckMessageCountEvent event = new UncheckMessageCountEvent();
                        EventBus.getDefault().post(event);
                    }
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                    mProgressBar.setVisibility(View.GONE);
                    mInfoText.setText("加载数据出错，请联系客服");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Shows a toast for the Volley error, stops the spinner and shows the
                // network-error text. The overlay is only hidden by bindView, so before the first
                // bind it stays up and keeps blocking touches.
                try {
                    MyToasts.showVolleyError(error);
                    mProgressBar.setVisibility(View.GONE);
                    mInfoText.setText(R.string.network_error_or_retry);
                } catch (Resources.NotFoundException e) {
                    e.printStackTrace();
                }
            }
        });

        YunsApp.queue().add(req);
    }

    /**
     * Reads the count from XGPushReceiver. A count above zero swaps to the message_new icon; zero
     * or less shows the plain icon. INVISIBLE keeps both icons' layout space, so the swap does not
     * move anything.
     */
    void updateUnreadMessageCount() {
        if (XGPushReceiver.getUnreadMessageCount() > 0) {
            message.setVisibility(View.INVISIBLE);
            message_new.setVisibility(View.VISIBLE);
        } else {
            message_new.setVisibility(View.INVISIBLE);
            message.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Holds an icon, title, tip and button, whose fields ButterKnife fills from these ids when
     * injected with an item view.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        @InjectView(R.id.icon)
        ImageView mIcon;
        @InjectView(R.id.title)
        TextView mTitle;
        @InjectView(R.id.tip)
        TextView mTip;
        @InjectView(R.id.button)
        Button mButton;

        protected ViewHolder() {
            super(null);
        }
    }
}
