/*
 * Carries an upload token and a file name alongside the status fields.
 */
package com.pridato.yuns.http.response;

public class UploadTokenResult extends BaseResult {

    public String token;
    public String file_name;

}
