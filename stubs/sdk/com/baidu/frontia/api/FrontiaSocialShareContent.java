/*
 * Stand-in for the Baidu Frontia SDK (com.baidu.frontia), which no registry serves. What to share.
 * The WeChat/QQ message kinds only mattered to those apps' own SDKs, so their setters keep nothing.
 */
package com.baidu.frontia.api;

import android.net.Uri;

public class FrontiaSocialShareContent {

    String title;
    String content;
    String linkUrl;
    Uri imageUri;

    public void setTitle(String title) {
        this.title = title;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }

    public void setImageUri(Uri imageUri) {
        this.imageUri = imageUri;
    }

    public void setWXMediaObjectType(int wxMediaObjectType) {
    }

    public void setQQRequestType(int qqRequestType) {
    }

    public void setQQFlagType(int qqFlagType) {
    }
}
