/*
 * Carries a user and the user's university info, and defines the four authentication status codes,
 * 0 to 3. No field of this class holds a status value.
 */
package com.pridato.yuns.http.response;

import com.pridato.yuns.model.User;
import com.pridato.yuns.model.UserInfoUniversity;

public class UserInfoResult extends BaseResult {

    public static final int AUTH_STATUS_UNAUTH = 0;     // 用户未认证
    public static final int AUTH_STATUS_COMMITED = 1;   // 已提交认证申请
    public static final int AUTH_STATUS_PASSED = 2;     // 认证通过
    public static final int AUTH_STATUS_FAILED = 3;     // 认证不通过

    public User user;
    public UserInfoUniversity university;

}
