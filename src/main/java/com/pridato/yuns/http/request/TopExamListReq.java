package com.pridato.yuns.http.request;

import com.android.volley.Response;
import com.pridato.yuns.app.Api;
import com.pridato.yuns.http.response.TopExamListResult;

/**
 * The suggested exams. The whole response object, not its data field, is mapped onto TopExamListResult.
 */
public class TopExamListReq extends BaseListDataRequest<TopExamListResult> {
    public TopExamListReq(Response.Listener<TopExamListResult> listener, Response.ErrorListener errorListener) {
        super(Api.getTopExamListUrl(), TopExamListResult.class, listener, errorListener);
    }
}
