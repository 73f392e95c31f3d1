/*
 * Stand-in for the Baidu Frontia SDK (com.baidu.frontia), which no registry serves. Only the
 * media names the share panel is configured with.
 */
package com.baidu.frontia.api;

public class FrontiaAuthorization {

    public enum MediaType {
        SINAWEIBO, QZONE, QQFRIEND, WEIXIN
    }
}
