/*
 * Starts the launcher activity from the manifest through its full lifecycle. It then drains the
 * main looper and follows each activity the current screen starts, for at most five hops. settle
 * runs between hops so that delayed work and backend replies arrive before the next check.
 * printTexts walks the final view tree recursively.
 */
package start;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.List;

import static org.robolectric.Shadows.shadowOf;

/**
 * The start command: runs the app in its host, Robolectric. It starts the local backend (stubs/server),
 * launches the manifest's LAUNCHER activity as Android would, follows each screen it opens, then prints the
 * last screen's visible texts and writes its picture to target/start-screen.png.
 * Run: mvn -q test -Dtest=StartApp -Dsurefire.failIfNoSpecifiedTests=false
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        // Started before any activity, so requests made while the launcher is set up have a server
        // to reach.
        backend.LocalBackend.start();
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setPackage(RuntimeEnvironment.getApplication().getPackageName());
        // Resolves against the manifest Robolectric loaded; when several activities claim
        // LAUNCHER, only the first one is used.
        List<ResolveInfo> found = RuntimeEnvironment.getApplication().getPackageManager().queryIntentActivities(launcher, 0);
        if (found.isEmpty()) {
            System.out.println("The manifest names no LAUNCHER activity.");
            return;
        }
        Class<? extends Activity> cls = Class.forName(found.get(0).activityInfo.name).asSubclass(Activity.class);
        // setup() drives create, start and resume so the window has a decor view; the intent is
        // aimed at the class so the activity's getIntent sees it.
        Activity activity = Robolectric.buildActivity(cls, launcher.setClassName(RuntimeEnvironment.getApplication(), cls.getName())).setup().get();
        System.out.println("Started " + cls.getName());
        // The cap of five ends a chain of screens that keep starting each other. A screen that
        // starts nothing, or an intent with no component, ends the walk early.
        for (int hops = 0; hops < 5; hops++) {
            settle();
            // Takes the next start the shadow recorded for this activity and removes it from the
            // queue.
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next == null || next.getComponent() == null) break;
            Class<? extends Activity> nextCls = Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class);
            // Only the new activity is built, with the exact intent it was started with, so its
            // extras arrive.
            activity = Robolectric.buildActivity(nextCls, next).setup().get();
            System.out.println("Opened " + nextCls.getName());
        }
        settle();
        View root = activity.getWindow().getDecorView();
        System.out.println("Screen " + activity.getClass().getName() + " shows:");
        printTexts(root);
        // The size comes from the last layout pass; createBitmap rejects a zero width or height,
        // so the root must have been laid out during settle.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File png = new File("target/start-screen.png");
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Picture: " + png.getAbsolutePath());
    }

    /** Lets animations run and the backend's answers arrive on the main looper. */
    private static void settle() throws InterruptedException {
        // Each round advances the paused looper clock by 100 ms and sleeps 50 ms of real time: 8 s
        // of looper time and about 4 s of wall time in all, so other threads can post their
        // results.
        for (int i = 0; i < 80; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(50);
        }
    }

    private static void printTexts(View view) {
        // A view that is not visible is skipped together with all its children, so only text a
        // user could see is printed.
        if (view.getVisibility() != View.VISIBLE) return;
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("  " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) printTexts(group.getChildAt(i));
        }
    }
}
