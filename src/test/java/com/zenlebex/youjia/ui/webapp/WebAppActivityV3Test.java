/*
 * Covers WebAppActivityV3 and its fragment's web view. It checks the URL, token header and cookies
 * that each entry point loads, which links leave for other apps, the school page's error path, and
 * the chrome client's title, file chooser and full-screen video. Entry points are reached from
 * HomeActivityV3 through open, which clicks a tab, waits for the target view and builds the
 * activity from the started intent. assertLoaded then checks the last loaded URL with from=android
 * appended, the X-Auth-Token header and the two user cookies for that URL.
 */
package com.zenlebex.youjia.ui.webapp;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.TextView;

import com.pridato.yuns.R;
import com.pridato.yuns.app.Api;
import com.pridato.yuns.ui.home.HomeActivityV3;
import com.zenlebex.youjia.model.Login;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowWebView;

import java.util.Map;

import backend.TestBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WebAppActivityV3Test {

    /** A home tab, a campus tile, a Me shortcut and a credit link: each web view loads its URL with the user's token and cookies. */
    @Test
    public void eachCallersWebModuleLoadsItsUrlWithTheUsersCookies() throws Exception {
        TestBackend.signedInUser();
        HomeActivityV3 home = TestBackend.homeTab("兼职").get();
        // Flushes the main looper so the tab's web view has loaded before it is checked.
        shadowOf(Looper.getMainLooper()).idle();
        String base = home.getString(R.string.api_base_url);
        // The 兼职 tab's embedded web view loads the same job URL as the campus tile below.
        assertLoaded((WebView) home.findViewById(R.id.view_container_3).findViewById(R.id.webview), base + "/web/job");

        WebAppActivityV3 campus = open(home, R.id.module_button_1, R.id.part2_2_image);
        assertLoaded(campus.mWebAppFragment.getWebview(), base + "/web/job");
        // The title bar shows the module's name rather than anything from the page.
        assertEquals("指尖兼职", ((TextView) campus.findViewById(R.id.title)).getText().toString());
        assertLoaded(open(home, R.id.module_button_5, R.id.top_layout_1).mWebAppFragment.getWebview(), Api.getWalletUrl());
        assertLoaded(open(home, R.id.module_button_4, R.id.home_credit_question).mWebAppFragment.getWebview(), Api.getCredit_1_Url());

        // A page off the app's own hosts gets none of the user's cookies.
        Robolectric.buildActivity(WebAppActivityV3.class, new Intent().putExtra("resUrl", "http://outside.example/")).setup();
        // CookieManager gives null when a host has no cookies, which also passes.
        String cookies = CookieManager.getInstance().getCookie("http://outside.example/");
        assertTrue(cookies, cookies == null || !cookies.contains("zyee_usercenter_jwt"));
    }

    /** Tel, sms, mail, market and outside web links (followed, or loaded by the page) leave the page for the apps that
     * take them; the app's own web links stay in it. */
    @Test
    public void specialLinksLeaveTheWebView() throws Exception {
        TestBackend.signedInUser();
        WebAppActivityV3 page = Robolectric.buildActivity(WebAppActivityV3.class,
                new Intent().putExtra("resUrl", Api.getCredit_1_Url())).setup().get();
        WebView web = page.mWebAppFragment.getWebview();
        // Each pair is a link and the action its intent must carry: tel gets ACTION_DIAL and the
        // rest get ACTION_VIEW.
        String[][] links = {{"tel:10086", Intent.ACTION_DIAL}, {"sms:10086", Intent.ACTION_VIEW},
                {"mailto:help@campus.example", Intent.ACTION_VIEW}, {"market://details?id=x", Intent.ACTION_VIEW},
                {"http://outside.example/", Intent.ACTION_VIEW}};
        for (String[] link : links) {
            assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, link[0]));
            // Each link is passed on unchanged as the started intent's data.
            Intent sent = shadowOf(page).getNextStartedActivity();
            assertEquals(link[1], sent.getAction());
            assertEquals(link[0], sent.getDataString());
        }
        // A URL on the app's own host is left for the web view to load.
        assertFalse(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, Api.getCredit_3_Url()));
        ((WebappInterface) shadowOf(web).getJavascriptInterface("Youjia")).loadUrl("tel:10010");
        // A tel link loaded through the bridge leaves by intent in the same way.
        assertEquals("tel:10010", shadowOf(page).getNextStartedActivity().getDataString());
    }

    /** The school page, when the server can't be reached, tries its cached copy once and then shows the error. */
    @Test
    public void unreachableSchoolPageTriesItsCacheOnceThenShowsTheError() {
        WebAppActivityV3 page = Robolectric.buildActivity(WebAppActivityV3.class,
                new Intent().putExtra("resUrl", Api.getHomeSchoolUrl())).setup().get();
        WebView web = page.mWebAppFragment.getWebview();
        // The same connect error is reported twice: after the first, empty_webapp stays GONE;
        // after the second, it turns VISIBLE.
        shadowOf(web).getWebViewClient().onReceivedError(web, WebViewClient.ERROR_CONNECT, "down", Api.getHomeSchoolUrl());
        assertEquals(View.GONE, page.findViewById(R.id.empty_webapp).getVisibility());
        shadowOf(web).getWebViewClient().onReceivedError(web, WebViewClient.ERROR_CONNECT, "down", Api.getHomeSchoolUrl());
        assertEquals(View.VISIBLE, page.findViewById(R.id.empty_webapp).getVisibility());
    }

    /** The page's own title, its file input and a full-screen video go through the web view's chrome client. */
    @Test
    public void chromeClientTakesTitleFileAndFullScreenVideo() {
        // The controller is kept so the activity can be recreated at the end.
        ActivityController<WebAppActivityV3> controller = Robolectric.buildActivity(WebAppActivityV3.class,
                new Intent().putExtra("resUrl", Api.getMarketUrl())).setup();
        WebAppActivityV3 page = controller.get();
        WebView web = page.mWebAppFragment.getWebview();
        // The cast fails unless the web view's chrome client is HTML5WebChromeClient.
        HTML5WebChromeClient chrome = (HTML5WebChromeClient) shadowOf(web).getWebChromeClient();
        chrome.onReceivedTitle(web, "指尖商城");
        assertEquals("指尖商城", ((TextView) page.findViewById(R.id.title)).getText().toString());

        // A one-slot array lets the lambda store the picked Uri.
        Uri[] picked = new Uri[1];
        chrome.openFileChooser(uri -> picked[0] = uri, "image/*", null);
        ShadowActivity.IntentForResult chooser = shadowOf(page).getNextStartedActivityForResult();
        // The chooser is started with request code 1001; receiving a result for that intent routes
        // the content Uri back to the callback.
        assertEquals(1001, chooser.requestCode);
        shadowOf(page).receiveResult(chooser.intent, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://media/7")));
        assertEquals("content://media/7", picked[0].toString());

        chrome.onShowCustomView(new View(page), () -> { });
        assertEquals(View.VISIBLE, page.findViewById(R.id.video_layout).getVisibility());
        assertEquals(View.INVISIBLE, page.findViewById(R.id.nonvideo_layout).getVisibility());
        shadowOf(Looper.getMainLooper()).idle();
        // With the video showing, the toolbar back leaves full screen and keeps the activity open.
        page.findViewById(R.id.toolbar_back).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(View.GONE, page.findViewById(R.id.video_layout).getVisibility());
        assertEquals(View.VISIBLE, page.findViewById(R.id.nonvideo_layout).getVisibility());
        assertFalse(page.isFinishing());

        // A refresh keeps the chrome client; turned, the page goes back through its restored fragment.
        page.mWebAppFragment.refreshPage();
        assertTrue(shadowOf(page.mWebAppFragment.getWebview()).getWebChromeClient() instanceof HTML5WebChromeClient);
        // After recreation no video shows, so back finishes the activity.
        controller.recreate();
        controller.get().onBackPressed();
        assertTrue(controller.get().isFinishing());
    }

    /** Switches the home screen to a tab, waits for the view to take clicks, clicks it and builds the web page it opens. */
    static WebAppActivityV3 open(HomeActivityV3 home, int tab, int id) {
        home.findViewById(tab).performClick();
        // The target view may appear late; it must exist and have a click listener before the
        // click is made.
        TestBackend.idleUntil(() -> home.findViewById(id) != null && home.findViewById(id).hasOnClickListeners());
        home.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(WebAppActivityV3.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(WebAppActivityV3.class, intent).setup().get();
    }

    /**
     * url is the expected address without from=android; cookies are read for the bare URL and must
     * hold both the jwt from getX_key and the user id.
     */
    static void assertLoaded(WebView web, String url) {
        Login login = Login.getLogin(web.getContext().getApplicationContext());
        ShadowWebView shadow = shadowOf(web);
        assertEquals(url + "?from=android", shadow.getLastLoadedUrl());
        Map<String, String> headers = shadow.getLastAdditionalHttpHeaders();
        assertEquals(login.getAuthTokenOrNull(), headers.get("X-Auth-Token"));
        String cookies = CookieManager.getInstance().getCookie(url);
        assertTrue(cookies, cookies.contains("zyee_usercenter_jwt=" + login.getX_key())
                && cookies.contains("zyee_usercenter_userid=" + login.getUserId()));
    }
}
