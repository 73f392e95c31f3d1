package zenlebex.ui;

import android.content.Context;
import android.widget.Toast;

import zenlebex.G;

/**
 * Toast helpers. The forms without a Context use the application context (G.ctx()).
 * Success messages stay short; failures stay long, so an error text can be read.
 */
public class Toasts {

    /**
     * Shows text for about the given number of seconds. A toast only knows two lengths, so more
     * than 2 seconds gives the long one.
     */
    public static void show(CharSequence text, int seconds) {
        Toast.makeText(G.ctx(), text, seconds > 2 ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT).show();
    }

    public static void show(int resId, int seconds) {
        show(G.ctx().getText(resId), seconds);
    }

    public static void showShort(CharSequence text) {
        showShort(G.ctx(), text);
    }

    public static void showShort(int resId) {
        showShort(G.ctx(), resId);
    }

    public static void showShort(Context context, CharSequence text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showShort(Context context, int resId) {
        Toast.makeText(context, resId, Toast.LENGTH_SHORT).show();
    }

    public static void showLong(CharSequence text) {
        showLong(G.ctx(), text);
    }

    public static void showLong(Context context, CharSequence text) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }

    public static void showSuccess(CharSequence text) {
        showSuccess(G.ctx(), text);
    }

    public static void showSuccess(int resId) {
        showSuccess(G.ctx(), resId);
    }

    public static void showSuccess(Context context, CharSequence text) {
        Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
    }

    public static void showSuccess(Context context, int resId) {
        showSuccess(context, context.getText(resId));
    }

    public static void showFailure(CharSequence text) {
        showFailure(G.ctx(), text);
    }

    public static void showFailure(int resId) {
        showFailure(G.ctx(), resId);
    }

    public static void showFailure(Context context, CharSequence text) {
        Toast.makeText(context, text, Toast.LENGTH_LONG).show();
    }

    public static void showFailure(Context context, int resId) {
        showFailure(context, context.getText(resId));
    }
}
