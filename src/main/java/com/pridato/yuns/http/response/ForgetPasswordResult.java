package com.pridato.yuns.http.response;

/**
 * 忘记密码回应
 */
public class ForgetPasswordResult extends BaseResult {

}
