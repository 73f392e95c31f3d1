/*
 * Stand-in for the Baidu Frontia SDK (com.baidu.frontia), which no registry serves. What to share.
 * The WeChat/QQ message kinds only mattered to those apps' own SDKs and are kept as set.
 */
package com.baidu.frontia.api;

import android.net.Uri;

public class FrontiaSocialShareContent {

    String title;
    String content;
    String linkUrl;
    Uri imageUri;
    int wxMediaObjectType;
    int qqRequestType;
    int qqFlagType;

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
        this.wxMediaObjectType = wxMediaObjectType;
    }

    public void setQQRequestType(int qqRequestType) {
        this.qqRequestType = qqRequestType;
    }

    public void setQQFlagType(int qqFlagType) {
        this.qqFlagType = qqFlagType;
    }
}
