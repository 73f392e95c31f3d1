package com.zenlebex.youjia.ui.webapp;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.content.FileProvider;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.webkit.WebView;
import android.widget.TextView;

import com.pridato.yuns.R;
import com.pridato.yuns.app.Api;
import com.pridato.yuns.barcode.CaptureActivity;
import com.pridato.yuns.ui.home.HomeActivityV3;
import com.pridato.yuns.ui.home.MeFragment;
import com.zenlebex.timetable.ui.score.ScoreActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.lang.reflect.Field;
import java.util.Map;

import backend.TestBackend;
import de.greenrobot.event.EventBus;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The page's calls to the "Youjia" bridge, made as a page's script makes them. */
@RunWith(RobolectricTestRunner.class)
public class WebappInterfaceTest {

    /** Title and menus from the page, both in the page's one bar: a menu with a url opens it as a new page, one with a
     * key calls the page back. */
    @Test
    public void pageConfigSetsTitleAndMenus() {
        WebAppActivityV3 page = page(Api.getYZ_1_Url());
        bridge(page).updatePageConfig("{\"title\":\"本月账单\",\"menus\":[{\"name\":\"全部\",\"url\":\"" + Api.getYZ_2_Url()
                + "\"},{\"name\":\"筛选\",\"key\":\"filter\"}]}");
        TestBackend.settle(50);
        assertEquals("本月账单", ((TextView) page.findViewById(R.id.title)).getText().toString());
        Toolbar bar = (Toolbar) page.findViewById(R.id.toolbar_web);
        Menu menu = bar.getMenu();
        assertEquals(2, menu.size());

        page.onOptionsItemSelected(menu.getItem(0));
        ShadowActivity.IntentForResult opened = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(Api.getYZ_2_Url(), opened.intent.getStringExtra("resUrl"));
        assertEquals(1002, opened.requestCode);
        page.onOptionsItemSelected(menu.getItem(1));
        assertEquals("javascript:onMenuEventKey('filter');", shadowOf(page.mWebAppFragment.getWebview()).getLastLoadedUrl());
    }

    /** Pages opened from pages: the top one sends an event down as it closes; the middle one pops to the tagged bottom one. */
    @Test
    public void pagesOpenAndGoBackThroughTheWebStack() {
        WebAppActivityV3 bottom = page(Api.getUserOrderUrl());
        bridge(bottom).setTag("orders");
        WebAppActivityV3 middle = openFrom(bottom, Api.getYZ_4_Url(), "{\"title\":\"账单\"}");
        assertEquals("账单", ((TextView) middle.findViewById(R.id.title)).getText().toString());
        WebAppActivityV3 top = openFrom(middle, Api.getCredit_2_Url(), null);

        bridge(top).addEvent("repaid");
        bridge(top).back();
        returnTo(middle, top);
        assertEquals("javascript:onYoujiaEvent('repaid');", shadowOf(middle.mWebAppFragment.getWebview()).getLastLoadedUrl());
        bridge(middle).popToTag("orders");
        assertTrue(middle.isFinishing());
        returnTo(bottom, middle);
        assertFalse(bottom.isFinishing());
        assertEquals("javascript:onYoujiaEvent('repaid');", shadowOf(bottom.mWebAppFragment.getWebview()).getLastLoadedUrl());
    }

    /** Back goes through the page's own history first, then leaves the page. */
    @Test
    public void backGoesThroughTheWebHistoryFirst() {
        WebAppActivityV3 page = page(Api.getMarketUrl());
        shadowOf(page.mWebAppFragment.getWebview()).setCanGoBack(true);
        bridge(page).back();
        assertEquals(1, shadowOf(page.mWebAppFragment.getWebview()).getGoBackInvocations());
        assertFalse(page.isFinishing());
        shadowOf(page.mWebAppFragment.getWebview()).setCanGoBack(false);
        bridge(page).back();
        assertTrue(page.isFinishing());
    }

    /** A page enters a native module, scans a code that opens a page, and shares a picture of itself. */
    @Test
    public void pageEntersAModuleScansAndSharesItsPicture() throws Exception {
        forgetEarlierPages();
        WebAppActivityV3 page = page(Api.getMarketUrl());
        bridge(page).enterModule("score");
        assertEquals(ScoreActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        bridge(page).scan();
        ShadowActivity.IntentForResult scan = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(CaptureActivity.class.getName(), scan.intent.getComponent().getClassName());
        shadowOf(page).receiveResult(scan.intent, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", Api.getJobUrl()));
        assertEquals(Api.getJobUrl(), shadowOf(page).getNextStartedActivity().getStringExtra("resUrl"));

        bridge(page).shareWithCapture(false, "我的成绩", "期末成绩出来了");
        Intent chooser = shadowOf(page).getNextStartedActivity();
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("期末成绩出来了", send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals(page.getPackageName() + ".webapp.share", ((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getAuthority());
    }

    /** The home's web tab opens a page whose page replaces them both by another; then it switches the home's tab. */
    @Test
    public void homeWebTabReplacesItsPagesAndChangesTab() throws Exception {
        TestBackend.signedInUser();
        HomeActivityV3 home = TestBackend.homeTab("兼职").get();
        shadowOf(Looper.getMainLooper()).idle();
        WebappInterface tab = (WebappInterface) shadowOf((WebView) home.findViewById(R.id.view_container_3)
                .findViewById(R.id.webview)).getJavascriptInterface("Youjia");
        tab.openPage(Api.getUserJobUrl(), null);
        WebAppActivityV3 child = Robolectric.buildActivity(WebAppActivityV3.class,
                shadowOf(home).getNextStartedActivityForResult().intent).setup().get();
        WebAppActivityV3 grandchild = openFrom(child, Api.getUserContractUrl(), null);
        bridge(grandchild).replaceWebStack("{\"pages\":[{\"url\":\"" + Api.getUserBillUrl() + "\",\"title\":\"账单\"}]}");
        returnTo(child, grandchild);
        assertTrue(child.isFinishing());
        returnTo(home, child);
        ShadowActivity.IntentForResult replaced = shadowOf(home).getNextStartedActivityForResult();
        assertEquals(Api.getUserBillUrl(), replaced.intent.getStringExtra("resUrl"));
        assertEquals("{\"title\":\"账单\"}", replaced.intent.getStringExtra("options"));

        tab.changePage("我的");
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.view_container_5) instanceof MeFragment);
    }

    /**
     * The pages of earlier tests in this JVM were never destroyed, so their fragments still hear the bus, and the
     * first of them to share sets FileProvider's (static) roots to its own, older data directory. Start clean.
     */
    static void forgetEarlierPages() throws Exception {
        Field bus = EventBus.class.getDeclaredField("defaultInstance");
        bus.setAccessible(true);
        bus.set(null, null);
        Field roots = FileProvider.class.getDeclaredField("sCache");
        roots.setAccessible(true);
        ((Map<?, ?>) roots.get(null)).clear();
    }

    static WebAppActivityV3 page(String url) {
        return Robolectric.buildActivity(WebAppActivityV3.class, new Intent().putExtra("resUrl", url)).setup().get();
    }

    static WebappInterface bridge(WebAppActivityV3 page) {
        return (WebappInterface) shadowOf(page.mWebAppFragment.getWebview()).getJavascriptInterface("Youjia");
    }

    static WebAppActivityV3 openFrom(WebAppActivityV3 page, String url, String options) {
        bridge(page).openPage(url, options);
        ShadowActivity.IntentForResult opened = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(url, opened.intent.getStringExtra("resUrl"));
        WebAppActivityV3 next = Robolectric.buildActivity(WebAppActivityV3.class, opened.intent).setup().get();
        TestBackend.settle(50);
        return next;
    }

    /** Hands the closed page's result to the page below it, as the system does. */
    static void returnTo(Activity below, Activity closed) {
        shadowOf(below).receiveResult(closed.getIntent(), shadowOf(closed).getResultCode(), shadowOf(closed).getResultIntent());
    }
}
