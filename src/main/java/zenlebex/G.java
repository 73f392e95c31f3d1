package zenlebex;

import android.annotation.TargetApi;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.util.DisplayMetrics;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;

import zenlebex.ui.Toasts;

/**
 * Global helpers: the application context and the screen metrics, set once by the Application in
 * onCreate (init), plus small conversions used all over the UI.
 */
public class G {

    /** Logical density of the screen (1.0 on mdpi, 2.0 on xhdpi). */
    public static float density = 1f;

    /** Width of the screen in pixels. */
    public static int widthPixels;

    private static float scaledDensity = 1f;

    private static Context sContext;

    /**
     * Keeps the application context and reads the display metrics. Called with the Application
     * from its onCreate, before any screen or static initializer uses dp2px.
     */
    public static void init(Context context) {
        sContext = context;
        DisplayMetrics metrics = sContext.getResources().getDisplayMetrics();
        density = metrics.density;
        scaledDensity = metrics.scaledDensity;
        widthPixels = metrics.widthPixels;
    }

    public static Context ctx() {
        return sContext;
    }

    public static int dp2px(int dp) {
        return (int) (dp * density + 0.5f);
    }

    public static int sp2px(int sp) {
        return (int) (sp * scaledDensity + 0.5f);
    }

    /** True when a network connection is up (or being set up). */
    public static boolean isNetworkAvailable() {
        NetworkInfo info = ((ConnectivityManager) sContext.getSystemService(Context.CONNECTIVITY_SERVICE))
                .getActiveNetworkInfo();
        return info != null && info.isConnectedOrConnecting();
    }

    /** Pauses every HTML5 video of the page, e.g. when the screen goes to the background. */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    public static void stopVideo(WebView webView) {
        if (webView == null) {
            return;
        }
        String js = "javascript:(function(){var v=document.getElementsByTagName('video');"
                + "for(var i=0;i<v.length;i++){v[i].pause();}})()";
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            webView.evaluateJavascript(js, null);
        } else {
            webView.loadUrl(js);
        }
    }

    /** Hides the status bar and keeps the screen on while a video plays full screen. */
    public static void toggleVideoFullScreen(Window window, boolean fullscreen) {
        WindowManager.LayoutParams attrs = window.getAttributes();
        if (fullscreen) {
            attrs.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN
                    | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON;
        } else {
            attrs.flags &= ~(WindowManager.LayoutParams.FLAG_FULLSCREEN
                    | WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        }
        window.setAttributes(attrs);
    }

    public static void ToastLong(String text) {
        Toasts.showLong(text);
    }
}
