/*
 * Carries a credit count and the allow_sign_in flag.
 */
package com.pridato.yuns.http.response;

public class UserCreditResult extends BaseResult {

    public int credit;
    public boolean allow_sign_in;

}
