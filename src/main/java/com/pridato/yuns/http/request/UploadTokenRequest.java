/*
 * Builds the request for an upload token for a named file. It appends the file name to the URL,
 * and the reply carries a token and a file name.
 */
package com.pridato.yuns.http.request;

import com.android.volley.Response;
import com.pridato.yuns.app.Api;
import com.pridato.yuns.http.response.UploadTokenResult;

public class UploadTokenRequest extends BaseReq<UploadTokenResult> {

    /**
     * The file name is concatenated as given, so a.jpg gives the upload-token URL plus /a.jpg.
     */
    public UploadTokenRequest(String fileName, Response.Listener<UploadTokenResult> listener, Response.ErrorListener errorListener) {
        super(
                Api.getUploadTokenUrl() + "/" + fileName,
                UploadTokenResult.class,
                listener,
                errorListener);
    }

}
