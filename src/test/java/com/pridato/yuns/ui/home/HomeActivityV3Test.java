/*
 * Robolectric tests that drive the home screen as a user would, against the in-process
 * TestBackend. The launcher test follows the splash into home, reads the five tab labels and
 * checks the cached entrance image; the other tests click through the tabs, read the campus tab's
 * server content and feed it answers after the activity is torn down. Each test polls with
 * TestBackend.idleUntil until an asynchronous answer has reached the views, then asserts on what
 * is shown or on the next intent recorded by the shadow activity. The texts helper flattens a view
 * tree so content can be checked without knowing its layout.
 */
package com.pridato.yuns.ui.home;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import backend.TestBackend;

import com.pridato.yuns.R;
import com.pridato.yuns.ui.LoginActivityV3;
import com.pridato.yuns.ui.YunsStartActivity;
import com.pridato.yuns.ui.user.CreditFragment;
import com.pridato.yuns.ui.user.RegisterActivityV3;
import com.zenlebex.timetable.util.USettings;
import com.zenlebex.youjia.model.Login;
import com.zenlebex.youjia.ui.webapp.WebAppActivityV3;
import com.zenlebex.youjia.ui.webapp.WebAppFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityV3Test {
    /**
     * NAMES, BUTTONS and CONTAINERS are parallel: index i in each refers to the same tab, from 0
     * for the first to 4 for the fifth. The loops below depend on this alignment and on each array
     * holding five entries.
     */
    static final int[] NAMES = {R.id.module_name_1, R.id.module_name_2, R.id.module_name_3, R.id.module_name_4, R.id.module_name_5};
    static final int[] BUTTONS = {R.id.module_button_1, R.id.module_button_2, R.id.module_button_3, R.id.module_button_4, R.id.module_button_5};
    static final int[] CONTAINERS = {R.id.view_container_1, R.id.view_container_2, R.id.view_container_3, R.id.view_container_4, R.id.view_container_5};

    /** The LAUNCHER's splash registers push, shows a guest the register/login buttons and enters home when its fade ends. */
    @Test
    public void launcherGoesThroughTheSplashToHomeWithTheServersTabs() {
        // Logging out right after the backend starts gives the splash a guest, which is why it
        // offers the register and login buttons.
        TestBackend.start();
        Application app = RuntimeEnvironment.getApplication();
        Login.getLogin(app).logout();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER).setPackage(app.getPackageName());
        // The launcher intent is resolved through the package manager, so the check covers the
        // manifest entry point rather than assuming which class it is.
        assertEquals(YunsStartActivity.class.getName(),
                app.getPackageManager().queryIntentActivities(launcher, 0).get(0).activityInfo.name);
        // setClass keeps the launcher action and category on the intent while naming the class
        // Robolectric should build.
        Activity splash = Robolectric.buildActivity(YunsStartActivity.class, launcher.setClass(app, YunsStartActivity.class)).setup().get();
        assertNotNull(splash.findViewById(R.id.button_login));
        splash.findViewById(R.id.button_register).performClick();
        // getNextStartedActivity removes the intent it returns, so the call further down sees what
        // the splash starts after this register click.
        assertEquals(RegisterActivityV3.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        // The wait needs both conditions, so the stored setting is read only after it has been
        // written and not in a race with the finish.
        TestBackend.idleUntil(() -> splash.isFinishing() && USettings.getInt(app, "LastUpdateVersion", 0) == 40115);

        // Home is built from the very intent the splash started after its fade.
        HomeActivityV3 home = Robolectric.buildActivity(HomeActivityV3.class, shadowOf(splash).getNextStartedActivity()).setup().get();
        // The fifth tab becomes visible only once the server's tabs have arrived, so the labels
        // are read only after that.
        TestBackend.idleUntil(() -> home.findViewById(R.id.nav_module_layout_5).getVisibility() == View.VISIBLE);
        String[] tabs = new String[5];
        for (int i = 0; i < 5; i++) {
            tabs[i] = ((TextView) home.findViewById(NAMES[i])).getText().toString();
        }
        // Arrays.toString yields "[a, b, ...]", so comparing against a single string checks every
        // label and their order at once.
        assertEquals("[首页, 百宝箱, 兼职, 信用, 我的]", java.util.Arrays.toString(tabs));
        // A guest's tap on "my" goes to the login screen.
        home.findViewById(R.id.module_button_5).performClick();
        assertEquals(LoginActivityV3.class.getName(), shadowOf(home).getNextStartedActivity().getComponent().getClassName());

        // Home keeps the server's entrance image (360x640) for the next start's splash, garbage collections or not.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(10));
        TestBackend.idleUntil(() -> {
            // Each poll requests a collection before it checks, so the stored value has to appear
            // with collections running between checks.
            System.gc();
            // The empty default keeps the condition false until a path has been stored.
            return USettings.getString(app, "EntranceImage.png", "").endsWith("/img/splash.png");
        });
        // A fresh splash built without an intent has to read the stored image back by itself.
        ImageView image = (ImageView) Robolectric.buildActivity(YunsStartActivity.class).setup().get().findViewById(R.id.entrance_image);
        // A height of 640 matches the server image, so the bitmap was not decoded at a smaller
        // size.
        assertEquals(640, ((BitmapDrawable) image.getDrawable()).getBitmap().getHeight());
    }

    /** Each tab shows its fragment; back in the web tab goes back in its page; "more jobs" switches to the job tab. */
    @Test
    public void eachTabShowsItsFragment() throws Exception {
        // Unlike the guest tests, this one runs with a signed-in user.
        TestBackend.signedInUser();
        HomeActivityV3 home = TestBackend.homeTab("首页").get();
        Class<?>[] kinds = {HomeIndexFragment.class, BoxFragment.class, WebAppFragment.class, CreditFragment.class, MeFragment.class};
        // kinds uses the same index order as BUTTONS and CONTAINERS: clicking tab i must show
        // container i holding a fragment of kinds[i].
        for (int i = 0; i < 5; i++) {
            home.findViewById(BUTTONS[i]).performClick();
            assertEquals(View.VISIBLE, home.findViewById(CONTAINERS[i]).getVisibility());
            assertTrue(kinds[i].isInstance(home.getSupportFragmentManager().findFragmentById(CONTAINERS[i])));
        }
        // None of the five tab clicks started an activity, so switching tabs stays inside home.
        assertEquals(null, shadowOf(home).getNextStartedActivity());
        // The box's club button says what it opens.
        home.findViewById(R.id.module_button_2).performClick();
        // The club button is looked up inside the box container. The returned intent's title extra
        // must equal the button's label.
        Intent club = TestBackend.click(home, home.findViewById(R.id.view_container_2), R.id.home_group_button);
        assertEquals(club.getStringExtra("title"), ((TextView) home.findViewById(R.id.home_group_button)).getText().toString());

        home.findViewById(R.id.module_button_3).performClick();
        WebAppFragment web = (WebAppFragment) home.getSupportFragmentManager().findFragmentById(R.id.view_container_3);
        // The shadow web view now reports that it can go back, so the back press should go to the
        // page and not close home.
        shadowOf(web.getWebview()).setCanGoBack(true);
        home.onBackPressed();
        // Exactly one goBack call, with the web tab still visible, shows that the page consumed
        // the press.
        assertEquals(1, shadowOf(web.getWebview()).getGoBackInvocations());
        assertEquals(View.VISIBLE, home.findViewById(R.id.view_container_3).getVisibility());

        home.findViewById(R.id.module_button_1).performClick();
        // more_job lives in the first tab, yet clicking it must show container 3 and hide
        // container 1.
        home.findViewById(R.id.more_job).performClick();
        assertEquals(View.VISIBLE, home.findViewById(R.id.view_container_3).getVisibility());
        assertEquals(View.GONE, home.findViewById(R.id.view_container_1).getVisibility());
    }

    /** The campus tab shows a guest the ads, news, shops and jobs the server holds for everyone, not a city's own. */
    @Test
    public void campusTabShowsTheServersAdsAndActivities() {
        TestBackend.start();
        // The campus content is checked as a guest sees it.
        Login.getLogin(RuntimeEnvironment.getApplication()).logout();
        HomeActivityV3 home = TestBackend.homeTab("首页").get();
        Fragment campus = home.getSupportFragmentManager().findFragmentById(R.id.view_container_1);
        View view = campus.getView();
        // Both texts come from lists that fill asynchronously, so the test waits until each is
        // present before reading.
        TestBackend.idleUntil(() -> texts(view).contains("家教（初中数学）") && texts(view).contains("夜宵烧烤"));
        List<String> shown = texts(view);
        // Using the whole text list as the failure message shows what was on screen if the check
        // fails.
        assertTrue(shown.toString(), shown.contains("四六级报名开始啦"));
        assertTrue(shown.contains("鲜果时光") && shown.contains("早餐铺") && shown.contains("¥2.00"));
        assertFalse(shown.contains("阿婆甜品"));
        assertFalse(shown.contains("周末展会礼仪"));
        // The banner pager must hold exactly two pages.
        assertEquals(2, ((ViewPager) view.findViewById(R.id.part1_view_pager)).getAdapter().getCount());

        view.findViewById(R.id.part2_2_image).performClick();
        Intent ad = shadowOf(home).getNextStartedActivity();
        assertEquals(WebAppActivityV3.class.getName(), ad.getComponent().getClassName());
        // The ad opens the web app with a resUrl ending in /web/job and its own title.
        assertTrue(ad.getStringExtra("resUrl").endsWith("/web/job"));
        assertEquals("指尖兼职", ad.getStringExtra("title"));
    }

    /** Answers that come after the campus tab was left neither crash nor start its banners turning. */
    @Test
    public void campusAnswersAfterLeavingAreTakenQuietly() {
        TestBackend.start();
        Login.getLogin(RuntimeEnvironment.getApplication()).logout();
        // The controller is kept so the test can drive the lifecycle itself.
        ActivityController<HomeActivityV3> home = TestBackend.homeTab("首页");
        View view = home.get().getSupportFragmentManager().findFragmentById(R.id.view_container_1).getView();
        TestBackend.idleUntil(() -> texts(view).contains("家教（初中数学）"));
        // A resume asks again; the test empties what the answers fill, which then come after the screen is gone.
        ViewPager banners = (ViewPager) view.findViewById(R.id.part1_view_pager);
        TextView job = (TextView) view.findViewById(R.id.job1_title);
        // A null adapter and an empty text act as markers: they change back only when answers to
        // the new request are applied.
        banners.setAdapter(null);
        job.setText("");
        // The pause and resume send a new request, and the activity is stopped and destroyed
        // before its answers come.
        home.pause().resume().pause().stop().destroy();
        // The late answers must refill both views after destroy without throwing.
        TestBackend.idleUntil(() -> banners.getAdapter() != null && job.length() > 0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(6));
        // After six more seconds of looper time the pager is still on item 0, so the late answers
        // did not start the banners turning.
        assertEquals(0, banners.getCurrentItem());
    }

    /**
     * Walks the tree depth-first in child order and collects the text of every TextView, including
     * subclasses such as buttons. Other leaves add nothing, and a null view gives an empty list.
     */
    static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v instanceof TextView) {
            out.add(((TextView) v).getText().toString());
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(texts(((ViewGroup) v).getChildAt(i)));
            }
        }
        return out;
    }
}
