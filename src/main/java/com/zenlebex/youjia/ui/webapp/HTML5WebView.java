package com.zenlebex.youjia.ui.webapp;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.WebView;

import java.util.Map;

/**
 * The web screens' WebView. Loads asked for from another thread, such as the JavaScript bridge's,
 * run on the UI thread of the activity set with setActivity, as WebView requires.
 */
public class HTML5WebView extends WebView {
    private Activity mActivity;

    /**
     * The listener the web screens set; it asks to be told of nothing, so none is kept.
     */
    public interface OnLoadUrlListener {
    }

    public HTML5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setActivity(Activity activity) {
        mActivity = activity;
    }

    public void setOnLoadUrlListener(OnLoadUrlListener listener) {
    }

    @Override
    public void loadUrl(final String url) {
        if (needsUiThread()) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    HTML5WebView.super.loadUrl(url);
                }
            });
        } else {
            super.loadUrl(url);
        }
    }

    @Override
    public void loadUrl(final String url, final Map<String, String> additionalHttpHeaders) {
        if (needsUiThread()) {
            mActivity.runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    HTML5WebView.super.loadUrl(url, additionalHttpHeaders);
                }
            });
        } else {
            super.loadUrl(url, additionalHttpHeaders);
        }
    }

    private boolean needsUiThread() {
        return mActivity != null && Looper.myLooper() != Looper.getMainLooper();
    }
}
