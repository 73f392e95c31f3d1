/*
 * Shows one web page in an HTML5WebView, configured from intent extras (label, background,
 * need_auth_token, resUrl, cacheMode, options). onCreate sets up the web view when the network is
 * available, and loadData sends the auth token as a header, optionally as a query parameter, and
 * as a cookie for the app's own domain, then appends from=android. MyWebViewClient routes links:
 * native schemes and foreign hosts go to other apps through intents, while own pages stay in the
 * view. Menu items come from an options JSON, supplied by the intent or by the page through
 * updatePageConfig. They are queued to UpdateMenuHandler and mapped by title in urlMap, so that
 * choosing an item opens its URL in a new instance of this activity.
 */
package com.zenlebex.youjia.ui.webapp;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Picture;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.app.ActionBar;
import android.text.TextUtils;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.pridato.yuns.app.Api;
import com.pridato.yuns.ui.JumpActivity;
import com.zenlebex.timetable.ui.base.BaseActivity;
import com.zenlebex.timetable.util.ColorUtils;
import com.zenlebex.timetable.util.Str;
import com.zenlebex.youjia.R;
import com.zenlebex.youjia.util.VersionUtils;
import com.zenlebex.youjia.util.YoujiaLog;

import de.greenrobot.event.EventBus;

import java.lang.ref.WeakReference;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import zenlebex.G;
import zenlebex.ui.Toasts;

/**
 * The view fields are package-visible so that the view injector can assign them directly.
 */
@SuppressLint("SetJavaScriptEnabled")
public class WebAppActivity extends BaseActivity implements WebappInterface.HasPageConfig {
    /** The domain of the web app's own pages. */
    private static final String OWN_DOMAIN = "webapp.example";

    /**
     * Stays null until onCreateOptionsMenu creates it, and addMenuItem posts nothing while it is
     * null.
     */
    private UpdateMenuHandler handler = null;
    private String mLabel;
    private boolean mNeedAuthToken;
    /**
     * Maps each menu title to its URL; titles act as unique keys because addMenuItem skips a title
     * already present. The synchronized wrapper makes each single call thread-safe.
     */
    private final Map<String, String> urlMap = Collections.synchronizedMap(new HashMap<String, String>());
    View mEmptyWebapp;
    TextView mNote;
    protected HTML5WebView mWebView;
    ViewGroup mNonVideoLayout;
    ProgressBar mWebViewProgressBar;
    HTML5WebChromeClient webChromeClient;
    /**
     * Color text taken from the intent; initWebView parses it with white as the default.
     */
    private String mBackground;

    /**
     * Appends the client marker with its version only when the agent lacks the marker, so a
     * repeated call leaves an already extended agent unchanged.
     */
    private String createYoujiaUserAgent(String ua) {
        if (ua == null || !ua.contains("zjdx/Android/")) {
            ua += " zjdx/Android/4.0.1.15";
        }
        return ua;
    }

    /**
     * Codes -6, -7 and -8 match WebViewClient's ERROR_CONNECT, ERROR_IO and ERROR_TIMEOUT; any
     * other code keeps the general text. For example, onCreate passes ERROR_CONNECT, so -6 selects
     * the first case, and the fixed hint is then appended.
     */
    private String errorMessageOf(int errorCode) {
        String statusInfo = "网络异常";
        switch (errorCode) {
            case -6:
                statusInfo = "无法连接到服务器";
                break;
            case -7:
                statusInfo = "网络连接出错";
                break;
            case -8:
                statusInfo = "连接超时";
                break;
        }
        return String.format("%s ,请检查网络连接后重试", statusInfo);
    }

    /**
     * ACTION_DIAL only fills in the number in the dialer and places no call; with no dialer
     * installed, the failure is just logged.
     */
    private void goDial(String url) {
        Intent i = new Intent(Intent.ACTION_DIAL);
        i.setData(Uri.parse(url));
        try {
            startActivity(i);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Must run before loadData, because it installs the client that routes links, the user agent,
     * storage paths and the cache mode that the first request uses.
     */
    private void initWebView() {
        int bgColor = ColorUtils.parseColor(mBackground, Color.WHITE);
        mWebView.setBackgroundColor(bgColor);
        WebSettings settings = mWebView.getSettings();
        mWebView.setWebViewClient(new MyWebViewClient());
        String ua = createYoujiaUserAgent(mWebView.getSettings().getUserAgentString());
        settings.setUserAgentString(ua);
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Database and app cache share one private directory, created by getDir when absent.
        String dir = getApplicationContext().getDir("database", MODE_PRIVATE).getPath();
        settings.setDatabaseEnabled(true);
        settings.setDatabasePath(dir);
        settings.setAppCachePath(getApplicationContext().getDir("database", MODE_PRIVATE).getPath());
        settings.setAppCacheEnabled(true);
        settings.setCacheMode(getCacheMode());
        // Page scripts reach WebappInterface under the name Youjia; it is given this activity,
        // which implements HasPageConfig.
        mWebView.addJavascriptInterface(new WebappInterface(this), "Youjia");
        // Downloads are not fetched in the web view but handed, as an ACTION_VIEW on the URL, to
        // whichever app accepts it.
        mWebView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent,
                                        String contentDisposition, String mimetype,
                                        long contentLength) {
                Log.i("WebAppActivity", String.format("onDownloadStart url:%s,minetype:%s", url, mimetype));
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        });

        mWebView.setActivity(this);
        mWebView.setOnLoadUrlListener(new HTML5WebView.OnLoadUrlListener() {
        });
    }

    private void loadData(String url) {
        mWebView.setVisibility(View.VISIBLE);
        String token = mLogin.getAuthTokenOrNull();
        Map<String, String> extraHeaders = new HashMap<>();
        if (token != null) {
            extraHeaders.put("X-Auth-Token", token);
            if (mNeedAuthToken) {
                // A '?' at index 0 counts as absent, because only index > 0 selects '&'.
                int index = url.indexOf('?');
                if (index > 0) {
                    url += "&t=" + token;
                } else {
                    url += "?t=" + token;
                }
            }

            // Pass the token as a cookie only to hosts of the app's own domain
            String domain = OWN_DOMAIN;
            String protocol = "http://";
            int index = url.indexOf(protocol);
            if (index >= 0) {
                String host = url.substring(index + protocol.length());
                int pathIndex = host.indexOf("/");
                if (pathIndex > 0) {
                    host = host.substring(0, pathIndex);
                }
                // The host must equal the domain or end with '.' plus the domain.
                // evilwebapp.example fails because the character before the match is not '.', and
                // webapp.example.other or webapp.example:8080 fail the length check below.
                int dIndex = host.indexOf(domain);
                if (dIndex == 0 || (dIndex > 0 && host.substring(dIndex - 1, dIndex).equals("."))) {
                    if (dIndex + domain.length() == host.length()) {
                        String cookie = "token=" + token + "; " + "path=/; " +
                                "domain=" + domain + "; " + "HttpOnly";
                        // createInstance must precede CookieSyncManager.getInstance, which throws
                        // otherwise; sync then flushes the new cookie.
                        CookieSyncManager.createInstance(mContext);
                        CookieManager cookieManager = CookieManager.getInstance();
                        cookieManager.setAcceptCookie(true);
                        cookieManager.setCookie(url, cookie);
                        CookieSyncManager.getInstance().sync();
                    }
                }
            }
        }

        // This runs after the token step, so from=android is always the last parameter.
        int argsIndex = url.indexOf('?');
        if (argsIndex > 0) {
            url += "&from=android";
        } else {
            url += "?from=android";
        }
        // The extra headers go only with this top-level request, not with later navigations inside
        // the page.
        mWebView.loadUrl(url, extraHeaders);
    }

    /**
     * Ignores empty input and the literal text undefined. Example input:
     * {"title":"A","menus":[{"name":"Help","url":"/help"}]}. A present menus key replaces every
     * item, even when the array is empty; a malformed entry is skipped alone, while malformed JSON
     * drops the whole update.
     */
    private void parseOptions(String options) {
        if (!TextUtils.isEmpty(options) && !"undefined".equals(options)) {
            try {
                JSONObject op = JSON.parseObject(options);
                if (op.containsKey("title")) {
                    final String title = op.getString("title");
                    // setTitle is posted to the UI thread because this method may also be reached
                    // through updatePageConfig.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setTitle(title);
                        }
                    });
                }
                if (op.containsKey("menus")) {
                    // Clearing first makes a menus key replace the previous items instead of
                    // merging with them.
                    clearMenu();
                    JSONArray menus = op.getJSONArray("menus");
                    for (int i = 0, l = menus.size(); i < l; i++) {
                        try {
                            JSONObject menu = (JSONObject) menus.get(i);
                            String name = menu.getString("name");
                            String url = menu.getString("url");
                            if (!TextUtils.isEmpty(url)) {
                                addMenuItem(name, url);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    private void sendMail(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void sendSms(String url) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    /**
     * Unlike the other intent helpers, this catches every exception and tells the user by toast
     * that no app store is available.
     */
    private void showAppDetailInMarket(String url) {
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
            Toasts.showFailure(mContext, "没有应用商店");
        }
    }

    /**
     * The item appears only later, when the handler processes message 1; the URL stays here in
     * urlMap for onOptionsItemSelected.
     */
    protected void addMenuItem(String title, String url) {
        if (handler != null && urlMap.get(title) == null) {
            urlMap.put(title, url);
            Message message = new Message();
            message.what = 1;
            Bundle data = new Bundle();
            data.putString("ItemTitle", title);
            data.putString("URL", url);
            message.setData(data);
            handler.sendMessage(message);
        }
    }

    /**
     * urlMap empties at once, but the menu clears only when message 2 is handled. Because the
     * handler takes messages in order, a clear followed by adds leaves just the new items.
     */
    protected void clearMenu() {
        urlMap.clear();
        Message message = new Message();
        message.what = 2;
        handler.sendMessage(message);
    }

    /**
     * recreate reruns onCreate, which checks the network again and rebuilds the web view; below
     * Honeycomb, only the error view is hidden.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public void clickRefresh(View view) {
        mEmptyWebapp.setVisibility(View.GONE);
        if (VersionUtils.hasHoneycomb()) {
            recreate();
        }
    }

    protected int getCacheMode() {
        // -1 equals WebSettings.LOAD_DEFAULT, which is used when the extra is absent.
        return getIntent().getIntExtra("cacheMode", -1);
    }

    protected String getResUrl() {
        return getIntent().getStringExtra("resUrl");
    }

    /**
     * Whatever the request code, forwards the returned data URI as text, or null when no intent
     * came back, to the chrome client.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

        String dateString = null;
        if (intent != null) {
            dateString = intent.getDataString();
        }
        webChromeClient.onReceiveValue(dateString);
        super.onActivityResult(requestCode, resultCode, intent);
    }

    /**
     * Back first leaves a custom video view if the chrome client reports one, then steps back in
     * page history, and only then closes the activity.
     */
    @Override
    public void onBackPressed() {
        if (webChromeClient.onBackPressed()) {
            G.stopVideo(mWebView);
            return;
        }
        if (mWebView.canGoBack()) {
            mWebView.goBack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        YoujiaLog.i("newConfig=" + newConfig);
    }

    @TargetApi(Build.VERSION_CODES.KITKAT)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        YoujiaLog.i("onCreate icicle =" + savedInstanceState);
        // The layout must be set before injection, because the injector looks up views in it; the
        // EventBus registration is paired with the unregister in onDestroy.
        setContentView(R.layout.webapp);
        ButterKnife.inject(this);
        EventBus.getDefault().register(this);

        Intent intent = getIntent();

        mLabel = intent.getStringExtra("label");
        if (!TextUtils.isEmpty(mLabel)) {
            setTitle(mLabel);
        }

        mBackground = intent.getStringExtra("background");

        mNeedAuthToken = intent.getBooleanExtra("need_auth_token", false);

        // Offline, the web view is never configured or loaded, and the -6 connection message is
        // shown instead.
        if (G.isNetworkAvailable()) {
            initWebView();

            // A restored instance skips the initial load.
            if (savedInstanceState == null) {
                loadData(getResUrl());
            }

        } else {
            switchToErrorView(WebViewClient.ERROR_CONNECT);
        }

        ViewGroup videoLayout = (ViewGroup) findViewById(R.id.video_layout);
        videoLayout.setVisibility(View.GONE);

        // WebView progress runs from 0 to 100, so 100 hides the bar and any other value shows it
        // at that level.
        mWebViewProgressBar.setMax(100);
        webChromeClient = new HTML5WebChromeClient(this, mNonVideoLayout, videoLayout,
                null, mWebView) {
            @Override
            public void onProgressChanged(WebView view, int progress) {
                if (progress == 100) {
                    mWebViewProgressBar.setVisibility(View.GONE);
                } else {
                    mWebViewProgressBar.setVisibility(View.VISIBLE);
                    mWebViewProgressBar.setProgress(progress);
                }
            }
        };

        // Entering fullscreen video changes the window flags through G and hides the action bar;
        // leaving reverses both.
        webChromeClient.setOnToggledFullscreen(new HTML5WebChromeClient.ToggledFullscreenCallback() {
            @Override
            public void toggledFullscreen(boolean fullscreen) {
                G.toggleVideoFullScreen(getWindow(), fullscreen);
                toggleFullscreen(fullscreen);
            }
        });

        mWebView.setWebChromeClient(webChromeClient);

        if (VersionUtils.hasKitKat()) {
            HTML5WebView.setWebContentsDebuggingEnabled(true);
        }
    }

    /**
     * The handler is bound to this menu before the intent options are parsed, because addMenuItem
     * drops items while handler is null; the items themselves are added after this method returns.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        handler = new UpdateMenuHandler(menu);
        Intent intent = getIntent();
        parseOptions(intent.getStringExtra("options"));
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        EventBus.getDefault().unregister(this);
        // The web view is detached from its parent before destroy, and the fields are then nulled.
        mNonVideoLayout.removeView(mWebView);
        mWebView.destroy();
        mWebView = null;
        webChromeClient = null;
    }

    /**
     * EventBus delivers to onEventMainThread on the main thread, as the drawing and sharing below
     * require.
     */
    public void onEventMainThread(ShareWithCaptureEvent event) {
        if (event.wholepage) {
            sharePage(event.title, event.description);
        } else {
            shareScreenshot(event.title, event.description);
        }
    }

    /**
     * Lookup is by title, so items not in urlMap fall through to super. The child activity
     * receives only label and resUrl, so it runs with the default cache mode, no token query
     * parameter and no menu options.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        CharSequence title = item.getTitle();
        String url = urlMap.get(title);
        if (!TextUtils.isEmpty(url)) {
            Intent intent = new Intent(this, WebAppActivity.class);
            intent.putExtra("label", title);
            intent.putExtra("resUrl", url);
            startActivity(intent);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        G.stopVideo(mWebView);
    }

    /**
     * capturePicture records the whole page, not just the visible part; at ARGB_8888 a 1080 by
     * 5000 page needs about 21.6 MB.
     */
    public void sharePage(String title, String text) {
        Toasts.showSuccess(mContext, "正在生成图片");
        Picture p = mWebView.capturePicture();
        Bitmap b = Bitmap.createBitmap(p.getWidth(), p.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas c = new Canvas(b);
        p.draw(c);
        Share.shareBitmap(mContext, b, text, title);
    }

    /**
     * The cache bitmap is copied before the drawing cache is disabled, because disabling it
     * discards the cached bitmap.
     */
    public void shareScreenshot(String title, String text) {
        Toasts.showSuccess(mContext, R.string.screenshoting);
        View v = mWebView.getRootView();
        v.setDrawingCacheEnabled(true);
        Bitmap b = v.getDrawingCache();
        Bitmap b2 = Bitmap.createBitmap(b);
        v.setDrawingCacheEnabled(false);

        Share.shareBitmap(mContext, b2, text, title);
    }

    /**
     * Hides both the progress bar and the web view, so only the message and the refresh button
     * remain visible.
     */
    public void switchToErrorView(int errorCode) {
        String note = errorMessageOf(errorCode);
        mNote.setText(note);
        mWebViewProgressBar.setVisibility(View.GONE);
        mEmptyWebapp.setVisibility(View.VISIBLE);
        mWebView.setVisibility(View.GONE);
    }

    public void toggleFullscreen(boolean toggle) {
        ActionBar bar = getSupportActionBar();
        if (bar != null) {
            if (toggle) {
                bar.hide();
            } else {
                bar.show();
            }
        }
    }

    @Override
    public void updatePageConfig(String json) {
        parseOptions(json);
    }

    /**
     * Holds the menu only weakly, so a queued message cannot keep a discarded menu alive. Ids
     * start at Menu.FIRST and also serve as order; after a clear, three added items get ids 1, 2
     * and 3 in group 1.
     */
    private static class UpdateMenuHandler extends Handler {
        private int mMenuItemId = Menu.FIRST;
        private WeakReference<Menu> mMenu = null;

        public UpdateMenuHandler(Menu menu) {
            mMenu = new WeakReference<>(menu);
        }

        @Override
        public void handleMessage(Message msg) {
            // Message 1 adds a titled item, and message 2 clears the menu and resets the ids.
            if (msg.what == 1) {
                if (mMenu != null && mMenu.get() != null) {
                    try {
                        Bundle data = msg.getData();
                        String title = data.getString("ItemTitle");

                        if (!TextUtils.isEmpty(title)) {
                            int itemId = mMenuItemId++;
                            mMenu.get().add(1, itemId, itemId, title);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            } else if (msg.what == 2) {
                mMenuItemId = Menu.FIRST;
                try {
                    // If the menu has been collected, get returns null and the failure ends in the
                    // catch.
                    mMenu.get().clear();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    class MyWebViewClient extends WebViewClient {

        /**
         * Returns true when the URL was handled outside the view. The http prefix also covers
         * https. JumpActivity gets the first chance; if it declines, own hosts and javascript:
         * return false and load in the view, while foreign http(s) hosts open in another app. For
         * example, tel:123 dials and returns true, and an unknown scheme returns false.
         */
        private boolean handleUrlLoading(String url) {
            boolean processed = true;

            if (url.startsWith("http") || url.startsWith("https") || url.startsWith("javascript")) {
                if (!JumpActivity.handleUri(url)) {
                    processed = false;
                    // A page outside the app's own hosts opens in the browser, away from the native bridge.
                    if (url.startsWith("http") && !Api.isOwnHost(Uri.parse(url).getEncodedAuthority(), OWN_DOMAIN)) {
                        try {
                            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                        processed = true;
                    }
                }
            } else if (url.startsWith("tel:")) {
                goDial(url);
            } else if (url.startsWith("sms:") || url.startsWith("smsto:") ||
                    url.startsWith("mms:") || url.startsWith("mmsto:")) {
                sendSms(url);
            } else if (url.startsWith("mailto:")) {
                sendMail(url);
            } else if (url.startsWith("market://")) {
                showAppDetailInMarket(url);
            } else {
                processed = false;
            }
            return processed;
        }

        @Override
        public void onLoadResource(WebView view, String url) {
            super.onLoadResource(view, url);
            Log.i("WebAppActivity", "onLoadResource#" + url);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (YoujiaLog.INFO) {
                Log.i("WebAppActivity", "onPageFinished#" + url);
            }
        }

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            super.onPageStarted(view, url, favicon);

            if (YoujiaLog.INFO) {
                Log.i("WebAppActivity", "onPageStarted#" + url);
            }
        }

        /**
         * Any reported error replaces the page with the error view, and the code picks the message
         * text.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            Log.i("WebAppActivity", "onReceivedError#[" + errorCode + "," + description + "," + failingUrl + "]");
            switchToErrorView(errorCode);
        }

        /**
         * An empty URL returns false, so the web view handles it itself; returning true keeps the
         * web view from loading the URL.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            boolean processed;
            if (Str.isEmpty(url)) {
                processed = false;
            } else {
                if (YoujiaLog.INFO) {
                    Log.i("WebAppActivity", "shouldOverrideUrlLoading# =" + url);
                }
                processed = handleUrlLoading(url);
            }

            return processed;
        }
    }
}
