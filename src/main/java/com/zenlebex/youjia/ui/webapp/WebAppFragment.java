/*
 * Hosts an in-app web page. onCreateView reads the start URL, title, cache mode, display flags and
 * billing values from the fragment arguments. It then configures the WebView through initWebView
 * and loads the page with loadData, which adds the auth token as a header, optional query
 * parameter and cookies. Link clicks go through handleUrlLoading, which hands phone, SMS, mail,
 * market, JumpActivity and foreign-host links to other handlers and leaves the rest to the
 * WebView. A chrome client drives the progress indicator, page title and fullscreen video, while
 * MyWebViewClient reassigns the back and bill buttons after each page; load errors go to
 * switchToErrorView. Views are bound in onCreateView and the WebView is destroyed in
 * onDestroyView, so code touching mWebView has to run between the two.
 */
package com.zenlebex.youjia.ui.webapp;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Picture;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.DecelerateInterpolator;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Button;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.pridato.yuns.app.Api;
import com.pridato.yuns.ui.JumpActivity;
import com.zenlebex.timetable.ui.base.BaseFragment;
import com.zenlebex.timetable.util.ColorUtils;
import com.zenlebex.timetable.util.Str;
import com.zenlebex.youjia.R;
import com.zenlebex.youjia.ui.util.AnimationListenerAdapter;
import com.zenlebex.youjia.util.VersionUtils;
import com.zenlebex.youjia.util.YoujiaLog;

import de.greenrobot.event.EventBus;

import java.util.HashMap;
import java.util.Map;

import zenlebex.G;
import zenlebex.ui.Toasts;

/**
 * 用于展示网页
 */
@SuppressLint("SetJavaScriptEnabled")
public class WebAppFragment extends BaseFragment {
    /** The domain of the app's own web pages. */
    private static final String HOME_DOMAIN = "yszjdx.com";

    /**
     * Assigned by WebAppFragment$$ViewInjector.inject during onCreateView, which fails if any of
     * these ids is missing from the layout.
     */
    View mTopDivider;
    View mEmptyWebapp;
    TextView mNote;
    protected HTML5WebView mWebView;
    ViewGroup mNonVideoLayout;
    Button mToolbar_back;
    View mLoadingView;
    ProgressBar mWebViewProgressBar;
    TextView mTitleTextView;
    ProgressBar mHorizontalProgressBar;
    Toolbar mToolbar;
    TextView bill_text;
    TextView mActionItem;
    /**
     * Created in onCreateView after initWebView has run. It is kept so that back presses and file
     * chooser results reach it, and so callers of initWebView can reinstall it.
     */
    HTML5WebChromeClient webChromeClient;
    /**
     * Pending file chooser callback. A newer request first answers the old one with null, so the
     * page is not left waiting.
     */
    public ValueCallback<Uri[]> mUploadCallbackAboveL;

    /**
     * Start URL from the "url" argument. Refreshes and the cache retry reload this URL, not the
     * page currently shown.
     */
    private String mResUrl;
    private String mBackground;
    private boolean mNeedAuthToken;
    /**
     * WebSettings cache mode, where -1 is LOAD_DEFAULT. switchToErrorView sets
     * LOAD_CACHE_ELSE_NETWORK for one retry, and onCreateView and refreshPage put it back to -1.
     */
    private int mCacheMode = -1;
    CharSequence mTitle = null;
    private boolean isCookied = false;
    boolean mShowTopProgressBar = true; // 是否显示顶部细进度条，
    private boolean mShowToolbar = true; // 是否显示Toolbar
    /**
     * Last progress value shown. Zero means no load is in progress, so the next update is treated
     * as the first step of a load.
     */
    int mCurrentProgress = 0;
    /**
     * Stays false until the first page title arrives; onReceivedTitle uses it to skip only that
     * first title.
     */
    boolean mhasReceivedTitle = false;
    /**
     * Billing values from the SOS_* arguments, written as cookies by loadData. Bundle.getString
     * returns null for an absent key, in which case that cookie is left empty.
     */
    private String amount = "";
    private String month = "";
    private String service_amount = "";
    private String prerepayment = "";
    /**
     * URL prefix of bill pages. onPageFinished points the back button at the wallet page whenever
     * the loaded URL contains it.
     */
    private String bill = Api.getWalletUrl() + "/bill";


    /**
     * 在默认UserAgent后追加客户端标识，在JS中用于判断是否是客户端访问
     */
    private String createYoujiaUserAgent(String defaultUserAgent) {
        // The marker is added only when it is missing, so repeated initWebView calls do not stack
        // it. A default agent "Mozilla/5.0 ..." gains the marker on the first call and stays
        // unchanged afterwards.
        if (defaultUserAgent == null || !defaultUserAgent.contains("zjdx/Android/"))
            defaultUserAgent = defaultUserAgent + " zjdx/Android/4.0.1.15";
        return defaultUserAgent;
    }

    /**
     * Maps a WebViewClient error code to a reason and wraps it in a message asking the user to
     * check the network. ERROR_TIMEOUT, ERROR_IO and ERROR_CONNECT each have their own reason; any
     * other code gets the generic network reason.
     */
    private String errorMessageOf(int errorCode) {
        String reason = "网络异常";
        switch (errorCode) {
            case WebViewClient.ERROR_TIMEOUT:
                reason = "连接超时";
                break;
            case WebViewClient.ERROR_IO:
                reason = "网络连接出错";
                break;
            case WebViewClient.ERROR_CONNECT:
                reason = "无法连接到服务器";
                break;
            default:
                break;
        }
        return String.format("%s，请检查网络连接后重试", reason);
    }

    /**
     * ACTION_DIAL only opens the dialer with the number filled in and does not place the call. A
     * missing dialer app only logs the exception.
     */
    private void goDial(String tel) {
        Intent intent = new Intent(Intent.ACTION_DIAL);
        intent.setData(Uri.parse(tel));
        try {
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 处理从Webview中遇到的特殊Url
     */
    private boolean handleUrlLoading(String url) {
        // Returns true when the URL was handed elsewhere and the WebView must not load it. Schemes
        // other than http(s) and javascript are matched by prefix, and an unknown scheme returns
        // false so it stays with the WebView.
        if (!(url.startsWith("http") || url.startsWith("https") || url.startsWith("javascript"))) {
            // 如果是tel：协议，打开拨号程序
            if (url.startsWith("tel:")) {
                goDial(url);
                return true;
            }

            // sms
            if (url.startsWith("sms:") || url.startsWith("smsto:") || url.startsWith("mms:")
                    || url.startsWith("mmsto:")) {
                sendSms(url);
                return true;
            }

            if (url.startsWith("mailto:")) {
                sendMail(url);
                return true;
            }

            if (url.startsWith("market://")) {
                showAppDetailInMarket(url);
                return true;
            }

            return false;
        }

        // JumpActivity.handleUri gets the first claim on web and javascript URLs, ahead of the
        // host check below.
        if (JumpActivity.handleUri(url)) {
            return true;
        }
        // A page outside the app's own hosts opens in the browser, away from the native bridge.
        if (url.startsWith("http") && !Api.isOwnHost(Uri.parse(url).getEncodedAuthority(), HOME_DOMAIN)) {
            try {
                startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            } catch (Exception e) {
                e.printStackTrace();
            }
            return true;
        }
        // Own-host pages and javascript: URLs reach this point and load in the WebView.
        return false;
    }

    /**
     * Called from onCreateView, refreshPage and switchToErrorView, so each call replaces the
     * WebViewClient, download listener and chrome client. All three callers then install
     * webChromeClient in place of the chrome client set at the end of this method.
     */
    private void initWebView() {
        int color = ColorUtils.parseColor(mBackground, Color.WHITE);
        mWebView.setBackgroundColor(color);
        final WebSettings webSettings = mWebView.getSettings();
        mWebView.setWebViewClient(new MyWebViewClient());
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            mWebView.setWebContentsDebuggingEnabled(true);
        }
        webSettings.setUserAgentString(createYoujiaUserAgent(mWebView.getSettings().getUserAgentString()));
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        // The web database and the app cache both live in the app-private "database" directory.
        String cacheDirPath = mContext.getDir("database", Context.MODE_PRIVATE).getPath();
        webSettings.setDatabaseEnabled(true);
        webSettings.setDatabasePath(cacheDirPath);
        webSettings.setAppCachePath(mContext.getDir("database", Context.MODE_PRIVATE).getPath());
        webSettings.setAppCacheEnabled(true);
        // Applies the current mCacheMode, which is how the cache retry in switchToErrorView takes
        // effect.
        webSettings.setCacheMode(getCacheMode());

        // 设置appPlatform & appVersion
        mWebView.addJavascriptInterface(new WebappInterface(getActivity()), "Youjia");
        // Downloads are handed to whichever app handles ACTION_VIEW for the URL. If no app does,
        // the exception is only logged.
        mWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition,
                                        String mimetype, long contentLength) {
                Log.i("WebAppActivity", String.format("onDownloadStart url:%s,minetype:%s", url, mimetype));
                Intent downloadIntent = new Intent(Intent.ACTION_VIEW);
                downloadIntent.setData(Uri.parse(url));
                try {
                    startActivity(downloadIntent);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public boolean onShowFileChooser(WebView webView,
                                             ValueCallback<Uri[]> filePathCallback,
                                             FileChooserParams fileChooserParams) {
                // Returning true tells the WebView the chooser request is taken over here.
                if (mUploadCallbackAboveL != null) {
                    mUploadCallbackAboveL.onReceiveValue(null);
                }
                mUploadCallbackAboveL = filePathCallback;
                showDialog();
                return true;
            }

            public void showDialog() {
            }
        });

        mWebView.setActivity(getActivity());
        mWebView.setOnLoadUrlListener(new HTML5WebView.OnLoadUrlListener() {
        });
    }

    /**
     * Sends an X-Auth-Token header when logged in. With mNeedAuthToken the token is also appended
     * to the query: ".../page" becomes ".../page?token=T" and ".../page?a=1" becomes
     * ".../page?a=1&token=T".
     */
    final void loadData(String url) {
        mWebView.setVisibility(View.VISIBLE);
        String token = mLogin.getAuthTokenOrNull();
        Map<String, String> headers = new HashMap<String, String>();


        if (token != null) {
            headers.put("X-Auth-Token", token);
            if (mNeedAuthToken) {
                if (url.indexOf('?') > 0) {
                    url = url + "&token=" + token;
                } else {
                    url = url + "?token=" + token;
                }
            }
        }

        // set-cookie
        String homeDomain = "";
        int hostStart = url.indexOf("http://");
        if (hostStart >= 0) {
            hostStart = hostStart + "http://".length();
        } else {
            hostStart = url.indexOf("https://");
            if (hostStart >= 0) {
                hostStart = hostStart + "https://".length();
            }
        }

        if (hostStart >= 0) {
            homeDomain = url.substring(hostStart);
            int slashIndex = homeDomain.indexOf("/");
            if (slashIndex > 0) {
                homeDomain = homeDomain.substring(0, slashIndex);
            }

            boolean ownHost = Api.isOwnHost(homeDomain, HOME_DOMAIN);

            String cookie_token = "";
            String cookie_userId = "";
            String cookie_auth_token = "";
            String cookie_jwt = "";
            String cookie_wallet_jwt = "";
            String cookie_amount = "";
            String cookie_month = "";
            String cookie_service = "";
            String cookie_prerepayment = "";
            String cookie = "";
            // Login and billing cookies are filled only when there is a token and the host belongs
            // to HOME_DOMAIN; otherwise every cookie string stays empty.
            if (token != null && ownHost) {
                cookie_token = "token=" + token + "; ";

                cookie = mLogin.getCookie() == null ? "" : mLogin.getCookie();
                Log.i("检测到URL：", url);
                cookie_userId = "zyee_usercenter_userid=" + mLogin.getUserId() + "; ";
                cookie_auth_token = "zyee_usercenter_auth_token=" + mLogin.getX_token() + "; ";
                cookie_jwt = "zyee_usercenter_jwt=" + mLogin.getX_key() + "; ";
                cookie_wallet_jwt = "zyee_wallet_jwt=" + mLogin.getW_key() + "; ";
                if (null != amount) {

                    cookie_amount = "zyee_emergency_billamount=" + amount + "; ";
                }
                if (null != month) {

                    cookie_month = "zyee_emergency_billperiods=" + month + "; ";
                }
                if (null != service_amount) {
                    cookie_service = "zyee_emergency_billserviceamount=" + service_amount + "; ";
                }
                if (null != prerepayment) {

                    cookie_prerepayment = "zyee_emergency_billperrepayment=" + prerepayment + "; ";
                }

            }
            // The cookie store is set up before use and synced afterwards, so the request below
            // carries these cookies.
            CookieSyncManager.createInstance(mContext);
            CookieManager cookieManager = CookieManager.getInstance();
            // Loading a wallet URL first clears all stored cookies, leaving only those set below.
            if (url.contains(Api.getWalletUrl())) {
                cookieManager.removeAllCookie();

            }
            cookieManager.setAcceptCookie(true);
            cookieManager.setCookie(url, cookie_token);
            cookieManager.setCookie(url, cookie_userId);
            cookieManager.setCookie(url, cookie_auth_token);
            cookieManager.setCookie(url, cookie_jwt);
            cookieManager.setCookie(url, cookie_wallet_jwt);
            cookieManager.setCookie(url, cookie_amount);
            cookieManager.setCookie(url, cookie_month);
            cookieManager.setCookie(url, cookie_service);
            cookieManager.setCookie(url, cookie_prerepayment);
            cookieManager.setCookie(url, cookie);
            CookieSyncManager.getInstance().sync();
        }

        if (url.contains("http://")) {
            if (url.indexOf('?') > 0) {
                url = url + "&from=android";
            } else {
                url = url + "?from=android";
            }
        }
        headers.put("from", "android");
        mWebView.loadUrl(url, headers);
    }

    // 使用短信
    private void sendSms(String urlAddress) {
        // SMS, MMS, mail and market links are each opened with ACTION_VIEW. Failures are caught so
        // a missing handler app does not crash the page.
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlAddress));
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 发送邮件
    private void sendMail(String urlAddress) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(urlAddress));
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 进入市场
    private void showAppDetailInMarket(String marketUrl) {
        try {
            Intent marketIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(marketUrl));
            startActivity(marketIntent);
        } catch (Exception e) {
            e.printStackTrace();
            // Only the market link tells the user that no handler exists; the SMS and mail
            // handlers just log.
            Toasts.showFailure(mContext, "没有应用商店");
        }
    }

    /**
     * Target of the toolbar back listener bound by the ViewInjector, until onPageFinished replaces
     * that listener.
     */
    void back() {
        onBackPressed();
    }

    // 刷新页面
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void clickRefresh(View v) {
        // Hides the error panel in every case, but below Honeycomb the page is not reloaded.
        mEmptyWebapp.setVisibility(View.GONE);
        if (VersionUtils.hasHoneycomb()) {
            refreshPage();
        }
    }

    protected int getCacheMode() {
        return mCacheMode;
    }

    protected String getResUrl() {
        return mResUrl;
    }

    public WebView getWebview() {
        return mWebView;
    }

    /**
     * Public entry that applies the same special-URL handling as link clicks. Unlike loadData, it
     * adds no auth header, query token or cookies.
     */
    public void loadUrl(String url) {
        if (handleUrlLoading(url)) {
            return;
        }

        mWebView.loadUrl(url);
    }

    public void onBackPressed() {
        // Back presses are handled in order: fullscreen video is left first, then WebView history
        // is walked, and only then does the activity handle back.
        if (webChromeClient.onBackPressed()) {
            G.stopVideo(mWebView);
        } else if (mWebView.canGoBack()) {
            mWebView.goBack();
        } else {
            getActivity().onBackPressed();
        }
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        YoujiaLog.i("newConfig=" + newConfig);
    }

    // 页面加载
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.up_webapp_fragment, container, false);
        // Views must be bound before the argument handling below touches mTitleTextView, mToolbar
        // and the other fields.
        ButterKnife.inject(this, view);
        // Registers for ShareWithCaptureEvent; onDestroyView unregisters.
        EventBus.getDefault().register(this);

        Bundle bundle = getArguments();
        if (bundle != null) {
            // 页面链接传递
            mResUrl = bundle.getString("url");
            mTitle = bundle.getString("title");
            mBackground = bundle.getString("background");
            mNeedAuthToken = bundle.getBoolean("need_auth_token");
            // getInt yields 0 when cacheMode is absent. The network branch below overwrites the
            // value with -1 before any load.
            mCacheMode = bundle.getInt("cacheMode");
            // 是否显示顶部细进度条，默认值为true
            mShowTopProgressBar = bundle.getBoolean("show_top_progress_bar", true);
            // 是否显示Toolbar，默认为显示状态
            mShowToolbar = bundle.getBoolean("show_tool_bar", true);
            amount = bundle.getString("SOS_AMOUNT");
            month = bundle.getString("SOS_MONTH");
            service_amount = bundle.getString("SOS_SERVICE");
            prerepayment = bundle.getString("SOS_PREREPAYMENT");

            CharSequence titleTextViewText = bundle.getCharSequence("set_title");
            if (!TextUtils.isEmpty(titleTextViewText)) {
                mTitleTextView.setText(titleTextViewText);
                mTitleTextView.setVisibility(View.VISIBLE);
            }

        }

        // The toolbar and divider are hidden when show_tool_bar is false, for one specific title,
        // or when the start URL is under the snack base URL. mResUrl is read here, so the
        // arguments must supply a url.
        if (mShowToolbar) {
            if (!TextUtils.isEmpty(mTitle) && "指尖微店".equals(mTitle)) {
                mToolbar.setVisibility(View.GONE);
                mTopDivider.setVisibility(View.GONE);
            }

            if (mResUrl.contains(Api.getSnackBaseUrl())) {
                mToolbar.setVisibility(View.GONE);
                mTopDivider.setVisibility(View.GONE);
            }

        } else {
            mToolbar.setVisibility(View.GONE);
            mTopDivider.setVisibility(View.GONE);
        }

        // For one specific title the bill button appears. Clicking it loads the bill detail page
        // and hides the button.
        if (!TextUtils.isEmpty(mTitle) && "现金钱包".equals(mTitle)) {

            bill_text.setVisibility(View.VISIBLE);
            bill_text.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    loadData(Api.getBillDetailUrl());
                    bill_text.setVisibility(View.INVISIBLE);
                }
            });
        }

        // Only one indicator is used: the thin top bar when show_top_progress_bar is set,
        // otherwise the loading view with its own progress bar.
        if (mShowTopProgressBar) {
            mLoadingView.setVisibility(View.GONE);
            mHorizontalProgressBar.setVisibility(View.VISIBLE);
            mHorizontalProgressBar.setProgress(0);

        } else {
            mLoadingView.setVisibility(View.VISIBLE);
            mHorizontalProgressBar.setVisibility(View.GONE);
        }

        Drawable progressDrawable = this.getActivity().getResources().getDrawable(R.drawable.up_horizontal_progress_bar_states);
        mHorizontalProgressBar.setProgressDrawable(progressDrawable);
        if (!TextUtils.isEmpty(mTitle)) {
            getActivity().setTitle(mTitle);
        }

        // Without network the WebView is neither configured nor loaded, and the error view appears
        // at once with the connect-error message.
        if (G.isNetworkAvailable()) {
            mCacheMode = -1;
            initWebView();
            loadData(getResUrl());
        } else {
            switchToErrorView(WebViewClient.ERROR_CONNECT);
        }

        // 用于视频播放
        ViewGroup contentLayout = (ViewGroup) view.findViewById(R.id.video_layout);
        // The video container starts hidden; it is handed to the chrome client for fullscreen
        // video.
        contentLayout.setVisibility(View.GONE);

        mWebViewProgressBar.setMax(100);
        mCurrentProgress = 0;
        webChromeClient = new HTML5WebChromeClient(this.getActivity(), mNonVideoLayout, contentLayout, null, mWebView) {
            @Override
            public void onProgressChanged(WebView view, final int newProgress) {
                // Updates lower than the shown progress skip the UI work, so the indicator never
                // moves backwards within a load.
                if (newProgress < mCurrentProgress) {
                    super.onProgressChanged(view, newProgress);
                    return;
                }

                // At 100 the bar animates to full over 500 ms, then a second 100 ms animation to
                // the same value ends by hiding it. mCurrentProgress returns to 0 so the next load
                // starts as a first step.
                if (newProgress >= 100) {
                    mCurrentProgress = 0;
                    if (mShowTopProgressBar) {
                        ObjectAnimator oa = ObjectAnimator.ofInt(mHorizontalProgressBar, "progress", newProgress);
                        oa.setDuration(500);
                        oa.setInterpolator(new DecelerateInterpolator());
                        oa.addListener(new AnimatorListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animator animation) {
                                ObjectAnimator oa = ObjectAnimator.ofInt(mHorizontalProgressBar, "progress", newProgress);
                                oa.setDuration(100);
                                oa.setInterpolator(new DecelerateInterpolator());
                                oa.addListener(new AnimatorListenerAdapter() {
                                    @Override
                                    public void onAnimationEnd(Animator animation) {
                                        mHorizontalProgressBar.setVisibility(View.GONE);
                                        super.onAnimationEnd(animation);
                                    }
                                });
                                oa.start();
                                super.onAnimationEnd(animation);
                            }
                        });
                        oa.start();
                    } else {
                        // Without the top bar, the loading view fades out and is set to GONE when
                        // the fade ends.
                        Animation animation = AnimationUtils.loadAnimation(getActivity(), R.anim.view_fade_out);
                        animation.setAnimationListener(new AnimationListenerAdapter() {
                            @Override
                            public void onAnimationEnd(Animation animation) {
                                super.onAnimationEnd(animation);
                                mLoadingView.setVisibility(View.GONE);
                            }
                        });
                        mLoadingView.startAnimation(animation);
                    }
                } else {
                    if (mShowTopProgressBar) {
                        mHorizontalProgressBar.setVisibility(View.VISIBLE);
                        ObjectAnimator oa = ObjectAnimator.ofInt(mHorizontalProgressBar, "progress", newProgress);
                        // The first step of a load animates over 1000 ms and later steps over 500
                        // ms. For updates 10, 40, 30, 70: the bar goes to 10 in 1000 ms, to 40 in
                        // 500 ms, skips 30, then goes to 70 in 500 ms.
                        if (mCurrentProgress == 0) {
                            oa.setDuration(1000);
                        } else {
                            oa.setDuration(500);
                        }

                        oa.setInterpolator(new AccelerateInterpolator());
                        oa.start();
                    } else {
                        mLoadingView.setVisibility(View.VISIBLE);
                        mWebViewProgressBar.setProgress(newProgress);
                    }

                    mCurrentProgress = newProgress;
                }

                super.onProgressChanged(view, newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
                // When no title argument was given, every page title replaces the activity title.
                // When one was given, only the first page title is skipped and later titles are
                // used.
                if (TextUtils.isEmpty(mTitle) || mhasReceivedTitle) {
                    getActivity().setTitle(title);
                }

                mhasReceivedTitle = true;
            }
        };


        // Fullscreen video switches the window to fullscreen and hides the support action bar;
        // leaving fullscreen restores both.
        webChromeClient.setOnToggledFullscreen(new HTML5WebChromeClient.ToggledFullscreenCallback() {
            @Override
            public void toggledFullscreen(boolean fullscreen) {
                G.toggleVideoFullScreen(getActivity().getWindow(), fullscreen);
                toggleFullscreen(fullscreen);
            }
        });
        mWebView.setWebChromeClient(webChromeClient);

        if (VersionUtils.hasKitKat()) {
            mWebView.setWebContentsDebuggingEnabled(true);
        }
        return view;
    }

    @Override
    public void onDestroyView() {
        // The WebView is detached from its parent before destroy, then the references are dropped.
        // Methods using mWebView or webChromeClient must not run after this.
        super.onDestroyView();
        EventBus.getDefault().unregister(this);
        mNonVideoLayout.removeView(mWebView);
        mWebView.destroy();
        mWebView = null;
        webChromeClient = null;
    }


    /**
     * EventBus calls this on the main thread. With wholepage the full page content is shared,
     * otherwise a screenshot of the visible screen.
     */
    public void onEventMainThread(ShareWithCaptureEvent e) {
        if (e.wholepage) {
            sharePage(e.title, e.description);
        } else {
            shareScreenshot(e.title, e.description);
        }
    }

    public void onReceiveFileChooserResult(String cameraPhotoPath) {
        // Ignored once the view, and with it the chrome client, is gone.
        if (webChromeClient != null) {
            webChromeClient.onReceiveValue(cameraPhotoPath);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    public void refreshPage() {
        // Reloads the start URL with default caching, rebuilding the WebView setup and
        // reinstalling webChromeClient after initWebView has replaced it.
        mCacheMode = -1;
        initWebView();
        mWebView.setWebChromeClient(webChromeClient);
        loadData(getResUrl());
    }

    private OnOptionsHandler mOnOptionsHandler = null;

    public void setOnOptionsHandler(OnOptionsHandler onOptionsHandler) {
        mOnOptionsHandler = onOptionsHandler;
    }

    public void setTitle(CharSequence title) {
        // Does nothing once the views are unbound, since mTitleTextView is then null.
        if (mTitleTextView != null) {
            mTitle = title;
            mTitleTextView.setText(title);
        }
    }

    public void sharePage(String title, String content) {
        Toasts.showSuccess(mContext, "正在生成图片");
        // capturePicture records the whole page, not only the visible part, so the bitmap takes
        // the content's full width and height.
        Picture picture = mWebView.capturePicture();
        Bitmap b = Bitmap.createBitmap(picture.getWidth(), picture.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        picture.draw(c);
        Share.shareBitmap(mContext, b, content, title);
    }

    public void shareScreenshot(String title, String content) {
        Toasts.showSuccess(mContext, R.string.screenshoting);
        View view = mWebView.getRootView();
        view.setDrawingCacheEnabled(true);
        Bitmap bitmap = view.getDrawingCache();
        // Copies the drawing cache before switching it off, because switching it off lets the view
        // release the cached bitmap.
        Bitmap b = Bitmap.createBitmap(bitmap);
        view.setDrawingCacheEnabled(false);
        Share.shareBitmap(mContext, b, content, title);
    }

    public void showActionItem(CharSequence submitText, View.OnClickListener listener) {
        // Shows the toolbar action text with the caller's click listener.
        mActionItem.setText(submitText);
        mActionItem.setVisibility(View.VISIBLE);
        mActionItem.setOnClickListener(listener);
    }

    // 网络加载失败
    public void switchToErrorView(int errorCode) {
        // The school page tries its cached copy once; when that fails too, the error is shown.
        if (getResUrl().contains(Api.getHomeSchoolUrl()) && mCacheMode != WebSettings.LOAD_CACHE_ELSE_NETWORK) {
            // onCreateView and refreshPage reset mCacheMode to -1, so each fresh load gets this
            // one cache retry again.
            mCacheMode = WebSettings.LOAD_CACHE_ELSE_NETWORK;
            initWebView();
            mWebView.setWebChromeClient(webChromeClient);
            loadData(getResUrl());
            return;
        } else {
            // Shows the error panel with the reason for errorCode, hides the loading view and the
            // WebView, and shows a short toast.
            String error = errorMessageOf(errorCode);
            mNote.setText(error);
            mLoadingView.setVisibility(View.GONE);
            mEmptyWebapp.setVisibility(View.VISIBLE);
            Toasts.showShort("亲，您的手机网络不太顺畅喔~");
            mWebView.setVisibility(View.GONE);
        }
    }

    public void toggleFullscreen(boolean fullscreen) {
        // Only activities extending ActionBarActivity that have a support action bar are affected;
        // otherwise nothing changes.
        if (getActivity() instanceof ActionBarActivity) {
            ActionBar actionBar = ((ActionBarActivity) getActivity()).getSupportActionBar();
            if (actionBar != null) {
                if (fullscreen) {
                    actionBar.hide();
                } else {
                    actionBar.show();
                }
            }
        }
    }


    /**
     * Logs loads, sends errors to switchToErrorView, routes link clicks through handleUrlLoading
     * and, after each page, reassigns the back and bill buttons.
     */
    class MyWebViewClient extends WebViewClient {
        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
            Log.i("WebAppActivity", "onLoadResource#" + url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            // Runs after every page, so each new document gets the platform and version fields on
            // the Youjia interface object.
            view.loadUrl("javascript:(function(){Youjia.appPlatform='android';console.log('===Youjia.appPlatform='+Youjia.appPlatform+'===');Youjia.appVersion='4.0.1.15';console.log('===Youjia.appVersion='+Youjia.appVersion+'===');Youjia.appVersionCode='40115';console.log('===Youjia.appVersionCode='+Youjia.appVersionCode+'===');})();");
            if (YoujiaLog.INFO) {
                Log.i("WebAppActivity", "onPageFinished#" + url);
            }

            String[] url_fenli = url.split("#/");
            for (String url_str : url_fenli) {
                url_str.length();
            }

            Log.i("url:::::::::", url);
            // The wallet root URL with the from=android query shows the bill button and makes back
            // close the activity, replacing the listener the ViewInjector set.
            if (url.equals(Api.getWalletUrl() + "/?from=android")) {
                bill_text.setVisibility(View.VISIBLE);
                bill_text.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadData(Api.getBillDetailUrl());
                        bill_text.setVisibility(View.INVISIBLE);
                    }
                });

                mToolbar_back.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        getActivity().finish();
                    }
                });

            }
            // Any other page hides the bill button and sends back through onBackPressed.
            if (!url.equals(Api.getWalletUrl() + "/?from=android")) {
                bill_text.setVisibility(View.INVISIBLE);

                mToolbar_back.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Log.i("click", "");
                        onBackPressed();
                    }
                });
            }
            // Checked last, so that on bill pages back reloads the wallet page instead of using
            // the generic handler set just above.
            if (url.contains(bill)) {
                mToolbar_back.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        loadData(Api.getWalletUrl());
                    }
                });
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, final Bitmap favicon) {
            super.onPageStarted(view, url, favicon);
            if (YoujiaLog.INFO) {
                Log.i("WebAppActivity", "onPageStarted#" + url);
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            Log.i("WebAppActivity", "onReceivedError#[" + errorCode + "," + description + "," + failingUrl + "]");
            // Each reported error switches to the error view, which for the school page may first
            // retry from cache.
            switchToErrorView(errorCode);
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            super.onReceivedSslError(view, handler, error);
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            // Empty URLs are left for the WebView to handle.
            if (Str.isEmpty(url))
                return false;
            if (YoujiaLog.INFO)
                Log.i("WebAppActivity", "shouldOverrideUrlLoading# =" + url);

            return handleUrlLoading(url);
        }
    }

    /**
     * Callback type stored by setOnOptionsHandler.
     */
    public interface OnOptionsHandler {
        void HandleOptions(String title_option);
    }

}
