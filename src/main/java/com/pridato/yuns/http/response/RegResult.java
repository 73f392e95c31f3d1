/*
 * Carries the user record returned when registration succeeds.
 */
package com.pridato.yuns.http.response;

import com.pridato.yuns.model.User;

public class RegResult extends BaseResult {

    /**
     * 注册成功用户信息
     */
    public User user;

}
