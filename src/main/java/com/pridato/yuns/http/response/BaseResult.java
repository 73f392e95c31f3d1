package com.pridato.yuns.http.response;

import android.support.annotation.Nullable;

/**
 * 基类返回
 */
public class BaseResult {

    /**
     * 请求是否成功
     */
    public boolean ok;

    /**
     * 请求失败时，对应的错误码
     */
    @Nullable
    public String code;

    /**
     * 请求失败时，对应的错误描述
     */
    @Nullable
    public String message;

}
