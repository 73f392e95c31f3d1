/*
 * Extends BaseResult with a verifyCode string that may be null.
 */
package com.pridato.yuns.http.response;

import android.support.annotation.Nullable;

public class VerifyCodeResult extends BaseResult {

    @Nullable
    public String verifyCode;
}
