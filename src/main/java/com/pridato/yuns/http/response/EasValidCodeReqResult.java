/*
 * Carries a vcode string and a session string alongside the status fields.
 */
package com.pridato.yuns.http.response;

public class EasValidCodeReqResult extends BaseResult {

    public String vcode;
    public String session;

}
