/*
 * Stand-in for the Baidu Frontia SDK (com.baidu.frontia), which no registry serves. Instead of
 * Baidu's share panel, show() hands the content to Android's share chooser (ACTION_SEND with the
 * title, the text followed by the link when the text lacks it, and the image). The listener hears
 * onSuccess once the chooser is started, or onFailure when it cannot be; Android does not report
 * a dismissed chooser, so onCancel never comes. The chooser's apps need no media app ids or parent
 * view, so those setters keep nothing.
 */
package com.baidu.frontia.api;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.view.View;

public class FrontiaSocialShare {

    /** Error code given to onFailure when no app can take the share. */
    private static final int ERROR_NO_SHARE_APP = -1;

    public enum FrontiaTheme {
        LIGHT
    }

    private Context context;

    public void setContext(Context context) {
        this.context = context;
    }

    public void setClientId(String mediaType, String clientId) {
    }

    public void setClientName(String mediaType, String clientName) {
    }

    public void setParentView(View parentView) {
    }

    public void show(View parent, FrontiaSocialShareContent content, FrontiaTheme theme,
            FrontiaSocialShareListener listener) {
        Context ctx = context != null ? context : parent.getContext();
        String text = content.content;
        if (content.linkUrl != null && (text == null || !text.contains(content.linkUrl))) {
            text = text == null ? content.linkUrl : text + "\n" + content.linkUrl;
        }
        Intent send = new Intent(Intent.ACTION_SEND);
        if (content.title != null) {
            send.putExtra(Intent.EXTRA_SUBJECT, content.title);
            send.putExtra(Intent.EXTRA_TITLE, content.title);
        }
        if (text != null) {
            send.putExtra(Intent.EXTRA_TEXT, text);
        }
        if (content.imageUri != null) {
            send.putExtra(Intent.EXTRA_STREAM, content.imageUri);
            send.setType("image/*");
            send.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            send.setType("text/plain");
        }
        Intent chooser = Intent.createChooser(send, content.title);
        if (!(ctx instanceof Activity)) {
            chooser.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        try {
            ctx.startActivity(chooser);
        } catch (ActivityNotFoundException e) {
            listener.onFailure(ERROR_NO_SHARE_APP, e.getMessage());
            return;
        }
        listener.onSuccess();
    }
}
