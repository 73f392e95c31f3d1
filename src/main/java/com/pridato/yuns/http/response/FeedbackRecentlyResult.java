/*
 * Has the same shape as FeedbackIndexResult: feedback details plus the is_have_more flag.
 */
package com.pridato.yuns.http.response;

import com.pridato.yuns.model.FeedbackDetail;

import java.util.List;

public class FeedbackRecentlyResult extends BaseResult {

    public List<FeedbackDetail> feedback;
    public boolean is_have_more;

}
