package backend;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;

import com.alibaba.fastjson.JSONObject;
import com.pridato.yuns.R;
import com.pridato.yuns.ui.LoginActivityV3;

import org.robolectric.Robolectric;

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
        login.findViewById(R.id.uia_login_button).performClick();
        idleUntil(login::isFinishing);
        return mobile;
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
