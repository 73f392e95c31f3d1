package com.pridato.yuns.http.response;

import android.support.annotation.Nullable;

/**
 * 测试API基类返回
 */
public class BaseTestResult {

    /**
     * 请求是否成功
     */
    public boolean result;

    /**
     * 请求失败时，对应的错误码
     */
    @Nullable
    public String error_code;

    /**
     * 请求失败时，对应的错误描述
     */
    @Nullable
    public String error_desc;

}
