package backend;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.pridato.yuns.R;
import com.pridato.yuns.ui.LoginActivityV3;
import com.pridato.yuns.ui.home.HomeActivityV3;

import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Scanner;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Test helper: starts the local backend, waits for its answers on the main looper, and signs a user in. */
public final class TestBackend {
    private static final AtomicInteger NEXT = new AtomicInteger((int) (System.nanoTime() % 1000000));

    private TestBackend() {
    }

    public static int start() {
        return LocalBackend.start();
    }

    /** A phone number no test has used yet. */
    public static String newMobile() {
        return String.format("139%08d", NEXT.incrementAndGet());
    }

    /** The SMS code the backend made for this phone (it prints the same to its log). */
    public static String smsCode(String mobile) {
        Store.SmsCode code = Store.smsCodes.get(mobile);
        return code == null ? null : code.code;
    }

    /** The code in the verification-code image of this EAS session (the backend prints the same to its log). */
    public static String easCode(String session) {
        Store.EasSession s = Store.easSessions.get(session);
        return s == null ? null : s.code;
    }

    /** Runs the main looper (and the clock) until the condition holds, or fails after ten seconds. */
    public static void idleUntil(BooleanSupplier condition) {
        long end = System.nanoTime() + 10_000_000_000L;
        while (!condition.getAsBoolean()) {
            assertTrue("timed out waiting", System.nanoTime() < end);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            sleep();
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Lets pending requests come back: idles the main looper for the given real time. */
    public static void settle(long millis) {
        long end = System.nanoTime() + millis * 1_000_000L;
        while (System.nanoTime() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
            sleep();
        }
    }

    /** Waits until each page of an image pager shows the picture it was given (Picasso sets none until it comes). */
    public static void idleUntilPagesShowPictures(ViewPager pager, int pages) {
        idleUntil(() -> {
            if (pager.getChildCount() != pages) {
                return false;
            }
            for (int i = 0; i < pages; i++) {
                if (((ImageView) pager.getChildAt(i)).getDrawable() == null) {
                    return false;
                }
            }
            return true;
        });
    }

    /** Registers a user on the backend's user centre, as the registration screen does. */
    public static void register(String mobile, String password) throws Exception {
        start();
        call("GET", "/uc/verify_code/" + mobile + "/reg", null);
        JSONObject body = new JSONObject();
        body.put("mobile", mobile);
        body.put("password", password);
        body.put("verify_mobile", smsCode(mobile));
        assertTrue(call("POST", "/uc/user/register", body.toJSONString()).getBooleanValue("result"));
    }

    /** A new user, registered and signed in through the app's login screen. Returns the phone. */
    public static String signedInUser() throws Exception {
        String mobile = newMobile();
        register(mobile, "secret1");
        final Activity login = Robolectric.buildActivity(LoginActivityV3.class).setup().get();
        ((EditText) login.findViewById(R.id.input_mobile_phone)).setText(mobile);
        ((EditText) login.findViewById(R.id.input_password)).setText("secret1");
        login.findViewById(R.id.login_button).performClick();
        idleUntil(login::isFinishing);
        return mobile;
    }

    /**
     * Makes this phone's user a named, enrolled (school 10, campus 3) and verified student, as the profile, school
     * and auth pages would (the auth page is a WebView form a test cannot fill); with cash, an emergency-cash
     * application that will pass is also waiting, its review time already over.
     */
    public static void verifiedStudent(String mobile, String name, String realname, boolean cash) {
        Store.User u = Store.usersByMobile.get(mobile);
        u.name = name;
        u.universityId = 10;
        u.campusId = 3;
        Wallet.verifyIdentity(u, realname, "11010519491231002X");
        if (cash) {
            u.uplimitState = "WV";
            u.uplimitPasses = true;
        }
    }

    /**
     * Clicks the view with this id under root and returns the activity the click started from this activity (or null).
     * Idles the main looper before and after: ButterKnife's click listeners share one static flag that drops every
     * click until the main looper has run since the last one, and a test must not leave it set for the next test.
     */
    public static Intent click(Activity activity, View root, int id) {
        shadowOf(Looper.getMainLooper()).idle();
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // started before this click
        }
        root.findViewById(id).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(activity).getNextStartedActivity();
    }

    /** The home screen with its bottom tab of this name (the tabs come from the server's menu) clicked. */
    public static ActivityController<HomeActivityV3> homeTab(String name) {
        ActivityController<HomeActivityV3> home = Robolectric.buildActivity(HomeActivityV3.class).setup();
        int[] names = {R.id.module_name_1, R.id.module_name_2, R.id.module_name_3, R.id.module_name_4, R.id.module_name_5};
        int[] buttons = {R.id.module_button_1, R.id.module_button_2, R.id.module_button_3, R.id.module_button_4, R.id.module_button_5};
        idleUntil(() -> home.get().findViewById(R.id.nav_module_layout_5).getVisibility() == View.VISIBLE);
        for (int i = 0; i < names.length; i++) {
            if (name.contentEquals(((TextView) home.get().findViewById(names[i])).getText())) {
                home.get().findViewById(buttons[i]).performClick();
                return home;
            }
        }
        throw new AssertionError("no tab " + name);
    }

    /** The support staff answers the user's latest feedback (POST /admin/feedback/reply/ID, as their console does). */
    public static void replyToLatestFeedback(String mobile, String content) throws Exception {
        java.util.List<Store.FeedbackEntry> feedback = Store.usersByMobile.get(mobile).feedback;
        JSONObject body = new JSONObject();
        body.put("content", content);
        assertTrue(call("POST", "/admin/feedback/reply/" + feedback.get(feedback.size() - 1).id, body.toJSONString()).getBooleanValue("ok"));
    }

    static JSONObject call(String method, String path, String json) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL("http://127.0.0.1:" + start() + path).openConnection();
        c.setRequestMethod(method);
        if (json != null) {
            c.setDoOutput(true);
            c.setRequestProperty("Content-Type", "application/json; charset=UTF-8");
            try (OutputStream out = c.getOutputStream()) {
                out.write(json.getBytes(StandardCharsets.UTF_8));
            }
        }
        try (InputStream in = c.getInputStream(); Scanner s = new Scanner(in, "UTF-8").useDelimiter("\\A")) {
            return JSONObject.parseObject(s.hasNext() ? s.next() : "{}");
        }
    }

    private static void sleep() {
        try {
            Thread.sleep(10);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
