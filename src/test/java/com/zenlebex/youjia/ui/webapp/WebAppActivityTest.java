/*
 * Tests the older web screen, WebAppActivity, and the screens built on it, each opened as a user
 * opens it. Clicks on the older home's banner and tiles and on the me page's points button start
 * an intent. The loaded helper builds the web screen from that intent and returns its web view's
 * shadow, whose last URL, headers and cookies are then checked. The shop and loan screens get
 * their title and menu through the Youjia bridge, and their web view client decides which links
 * leave the page.
 */
package com.zenlebex.youjia.ui.webapp;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.webkit.CookieManager;
import android.widget.GridView;

import com.pridato.yuns.R;
import com.pridato.yuns.app.Api;
import com.pridato.yuns.ui.HomeBannerDetailActivity;
import com.pridato.yuns.ui.LoanActivity;
import com.pridato.yuns.ui.ShopActivity;
import com.pridato.yuns.ui.chinamobile.ChinaMobileActivity;
import com.pridato.yuns.ui.chinamobile.ChinaMobileNativeActivity;
import com.pridato.yuns.ui.home.HomeActivity;
import com.pridato.yuns.ui.user.PersonalActivity;
import com.zenlebex.youjia.model.Login;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.fakes.RoboMenuItem;
import org.robolectric.shadows.ShadowWebView;

import backend.TestBackend;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The older web screen and its subclasses. */
@RunWith(RobolectricTestRunner.class)
public class WebAppActivityTest {

    /** The older home's banner and tiles and the older me page open their pages with the user's token. */
    @Test
    public void olderWebScreensLoadTheirPages() throws Exception {
        TestBackend.signedInUser();
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Drains every intent the home started while being set up, so later reads see only the
        // intents started by the clicks below.
        while (shadowOf(home).getNextStartedActivity() != null) {
        }
        // The token read after sign-in is the one the URLs, headers and cookies below must carry.
        String token = Login.getLogin(home.getApplicationContext()).getAuthTokenOrNull();
        ViewPager covers = (ViewPager) home.findViewById(R.id.view_pager);
        // The banner adapter is set later; only then does the pager have a child to click.
        TestBackend.idleUntil(() -> covers.getAdapter() != null);
        covers.getChildAt(0).performClick();
        ShadowWebView banner = loaded(home, HomeBannerDetailActivity.class);
        // The banner URL carries the token as a query parameter plus from=android, and the same
        // token goes in the X-Auth-Token header.
        assertEquals(home.getString(R.string.api_base_url) + "/web/home_school?token=" + token + "&from=android", banner.getLastLoadedUrl());
        assertEquals(token, banner.getLastAdditionalHttpHeaders().get("X-Auth-Token"));

        GridView tiles = (GridView) home.findViewById(R.id.gridView);
        // Tile positions 3 and 4 lead to the web app page and the China Mobile page.
        tiles.performItemClick(null, 3, 3);
        // The token goes as a cookie only to the web app's own domain.
        assertEquals("http://webapp.example/0/cet/?from=android", loaded(home, WebAppActivity.class).getLastLoadedUrl());
        assertTrue(CookieManager.getInstance().getCookie("http://webapp.example/0/cet/").contains("token=" + token));
        tiles.performItemClick(null, 4, 4);
        assertEquals(Api.getChinaMobilePageUrl() + "?from=android", loaded(home, ChinaMobileActivity.class).getLastLoadedUrl());

        PersonalActivity personal = Robolectric.buildActivity(PersonalActivity.class).setup().get();
        // The points button's intent is built into a web screen, whose web view must load the
        // credit URL with from=android.
        Intent points = TestBackend.click(personal, personal.getWindow().getDecorView(), R.id.button_points);
        assertEquals(Api.getCreditUrl() + "?from=android", shadowOf(Robolectric.buildActivity(WebAppActivity.class, points)
                .setup().get().mWebView).getLastLoadedUrl());
    }

    /** The shop and loan pages take their menus from the page; a menu opens its page in the older web screen. */
    @Test
    public void shopAndLoanMenusOpenTheirPages() throws Exception {
        TestBackend.signedInUser();
        // The same checks run for both subclasses, each opened on the shop URL.
        for (Class<? extends WebAppActivity> cls : new Class[]{ShopActivity.class, LoanActivity.class}) {
            WebAppActivity page = Robolectric.buildActivity(cls, new Intent().putExtra("resUrl", Api.getShopUrl())).setup().get();
            // The bridge is fetched under the name Youjia, the name a page script calls it by.
            WebappInterface bridge = (WebappInterface) shadowOf(page.mWebView).getJavascriptInterface("Youjia");
            bridge.updatePageConfig("{\"title\":\"商城\",\"menus\":[{\"name\":\"订单\",\"url\":\"" + Api.getUserOrderUrl() + "\"}]}");
            // A short settle lets the posted page config apply before the title and menu are read.
            TestBackend.settle(50);
            assertEquals("商城", page.getTitle().toString());
            // The menu item is matched by its title, 订单, to the url given in the config.
            page.onOptionsItemSelected(new RoboMenuItem(1).setTitle("订单"));
            Intent opened = shadowOf(page).getNextStartedActivity();
            assertEquals(WebAppActivity.class.getName(), opened.getComponent().getClassName());
            assertEquals(Api.getUserOrderUrl(), opened.getStringExtra("resUrl"));
            // A link off the app's own hosts opens in the browser, away from the bridge; the page's own links stay.
            assertTrue(shadowOf(page.mWebView).getWebViewClient().shouldOverrideUrlLoading(page.mWebView, "http://outside.example/"));
            // A true return means the web view does not load the link; a view intent with the link
            // as its data is started instead.
            assertEquals("http://outside.example/", shadowOf(page).getNextStartedActivity().getDataString());
            assertFalse(shadowOf(page.mWebView).getWebViewClient().shouldOverrideUrlLoading(page.mWebView, Api.getUserOrderUrl()));
        }
    }

    @Test
    public void chinaMobileNativeShowsItsFragments() throws Exception {
        TestBackend.signedInUser();
        // The native China Mobile screen must attach two fragments by tag, one holding a grid and
        // one a pager.
        ChinaMobileNativeActivity screen = Robolectric.buildActivity(ChinaMobileNativeActivity.class).setup().get();
        assertTrue(screen.getSupportFragmentManager().findFragmentByTag("china_mobile_modules").getView()
                .findViewById(R.id.gridView) instanceof GridView);
        assertTrue(screen.getSupportFragmentManager().findFragmentByTag("china_mobile_banners").getView()
                .findViewById(R.id.view_pager) instanceof ViewPager);
    }

    /** Builds the web screen that the last click started and returns its web view's shadow. */
    static ShadowWebView loaded(Activity from, Class<? extends WebAppActivity> cls) {
        // Consumes the next started intent and fails unless it targets the expected screen class.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(cls.getName(), intent.getComponent().getClassName());
        return shadowOf(Robolectric.buildActivity(cls, intent).setup().get().mWebView);
    }
}
