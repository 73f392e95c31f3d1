package com.zenlebex.youjia.ui.webapp;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

/**
 * Chrome client of the web screens. It plays a page's video full screen: the video view goes into
 * the video layout while the normal layout is hidden, and Back leaves full screen first. It also
 * lets a page's file input pick a file: the chooser is started on the activity with request code
 * 1001, and the activity hands the picked uri back through onReceiveValue.
 */
public class HTML5WebChromeClient extends WebChromeClient {
    private static final int FILE_CHOOSER_REQUEST_CODE = 1001;

    /**
     * Told when the video goes into or out of full screen, so the screen can hide or show its bars.
     */
    public interface ToggledFullscreenCallback {
        void toggledFullscreen(boolean fullscreen);
    }

    private final Activity mActivity;
    private final ViewGroup mNonVideoLayout;
    private final ViewGroup mVideoLayout;

    private boolean mIsVideoFullscreen = false;
    private View mVideoView;
    private CustomViewCallback mVideoViewCallback;
    private ToggledFullscreenCallback mToggledFullscreenCallback;

    /**
     * At most one file request is pending: the one of the L+ file chooser or the older one.
     */
    private ValueCallback<Uri[]> mFilePathCallback;
    private ValueCallback<Uri> mUploadMessage;

    /**
     * @param nonVideoLayout the layout holding the web view, hidden while a video is full screen
     * @param videoLayout    the layout that holds a full-screen video
     * @param loadingView    null: the WebView's default shows while a video loads
     * @param webView        the web view this client is set on
     */
    public HTML5WebChromeClient(Activity activity, ViewGroup nonVideoLayout, ViewGroup videoLayout,
                                View loadingView, WebView webView) {
        mActivity = activity;
        mNonVideoLayout = nonVideoLayout;
        mVideoLayout = videoLayout;
    }

    public void setOnToggledFullscreen(ToggledFullscreenCallback callback) {
        mToggledFullscreenCallback = callback;
    }

    @Override
    public void onShowCustomView(View view, CustomViewCallback callback) {
        // A second video while one is full screen is refused.
        if (mVideoView != null) {
            callback.onCustomViewHidden();
            return;
        }
        mVideoView = view;
        mVideoViewCallback = callback;
        mNonVideoLayout.setVisibility(View.INVISIBLE);
        mVideoLayout.addView(view, new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mVideoLayout.setVisibility(View.VISIBLE);
        mIsVideoFullscreen = true;
        mToggledFullscreenCallback.toggledFullscreen(true);
    }

    @Override
    public void onShowCustomView(View view, int requestedOrientation, CustomViewCallback callback) {
        onShowCustomView(view, callback);
    }

    @Override
    public void onHideCustomView() {
        if (!mIsVideoFullscreen) {
            return;
        }
        mVideoLayout.setVisibility(View.GONE);
        mVideoLayout.removeView(mVideoView);
        mNonVideoLayout.setVisibility(View.VISIBLE);
        mVideoViewCallback.onCustomViewHidden();
        mIsVideoFullscreen = false;
        mVideoView = null;
        mVideoViewCallback = null;
        mToggledFullscreenCallback.toggledFullscreen(false);
    }

    /**
     * Back while a video is full screen leaves full screen.
     *
     * @return true when Back was used for that, false when the screen should handle it
     */
    public boolean onBackPressed() {
        if (mIsVideoFullscreen) {
            onHideCustomView();
            return true;
        }
        return false;
    }

    @Override
    public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback,
                                     FileChooserParams fileChooserParams) {
        cancelPendingFileRequest();
        mFilePathCallback = filePathCallback;
        String[] acceptTypes = fileChooserParams.getAcceptTypes();
        startFileChooser(acceptTypes != null && acceptTypes.length > 0 ? acceptTypes[0] : null);
        return true;
    }

    /**
     * The file input of WebViews before Android 5.0, which call this hidden method by name.
     */
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String acceptType, String capture) {
        cancelPendingFileRequest();
        mUploadMessage = uploadMsg;
        startFileChooser(acceptType);
    }

    /**
     * Hands the file picked for the page to it. dataString is the uri of the chooser's result, or
     * null when nothing was picked.
     */
    public void onReceiveValue(String dataString) {
        Uri uri = TextUtils.isEmpty(dataString) ? null : Uri.parse(dataString);
        if (mFilePathCallback != null) {
            mFilePathCallback.onReceiveValue(uri == null ? null : new Uri[]{uri});
        } else if (mUploadMessage != null) {
            mUploadMessage.onReceiveValue(uri);
        }
        mFilePathCallback = null;
        mUploadMessage = null;
    }

    private void cancelPendingFileRequest() {
        if (mFilePathCallback != null || mUploadMessage != null) {
            onReceiveValue(null);
        }
    }

    private void startFileChooser(String acceptType) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        intent.setType(TextUtils.isEmpty(acceptType) ? "*/*" : acceptType);
        mActivity.startActivityForResult(Intent.createChooser(intent, "选择文件"), FILE_CHOOSER_REQUEST_CODE);
    }
}
