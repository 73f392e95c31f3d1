/*
 * Stand-in for the Baidu Frontia SDK (com.baidu.frontia), which no registry serves. Only the
 * social share is used; see api.FrontiaSocialShare.
 */
package com.baidu.frontia;

import com.baidu.frontia.api.FrontiaSocialShare;

public class Frontia {

    public static FrontiaSocialShare getSocialShare() {
        return new FrontiaSocialShare();
    }
}
