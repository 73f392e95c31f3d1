package com.zenlebex.youjia.ui.webapp;

import android.app.Activity;
import android.content.Context;
import android.os.Looper;
import android.util.AttributeSet;
import android.webkit.WebView;

import java.util.Map;

/**
 * The web screens' WebView. Loads asked for from another thread, such as the JavaScript bridge's,
 * run on the UI thread of the activity set with setActivity, as WebView requires. A listener
 * hears of each load before it starts.
 */
public class HTML5WebView extends WebView {
    private Activity mActivity;
    private OnLoadUrlListener mOnLoadUrlListener;

    /**
     * Hears of every url the view is asked to load; does nothing unless overridden.
     */
    public interface OnLoadUrlListener {
        default void onLoadUrl(String url) {
        }
    }

    public HTML5WebView(Context context) {
        super(context);
    }

    public HTML5WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public HTML5WebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setActivity(Activity activity) {
        mActivity = activity;
    }

    public void setOnLoadUrlListener(OnLoadUrlListener listener) {
        mOnLoadUrlListener = listener;
    }

    @Override
    public void loadUrl(final String url) {
        if (mOnLoadUrlListener != null) {
            mOnLoadUrlListener.onLoadUrl(url);
        }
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
        if (mOnLoadUrlListener != null) {
            mOnLoadUrlListener.onLoadUrl(url);
        }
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
