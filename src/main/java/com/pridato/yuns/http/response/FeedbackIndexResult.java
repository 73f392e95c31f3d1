/*
 * Carries a page of feedback details and a flag telling whether more remain.
 */
package com.pridato.yuns.http.response;

import com.pridato.yuns.model.FeedbackDetail;

import java.util.List;

public class FeedbackIndexResult extends BaseResult {

    public List<FeedbackDetail> feedback;
    public boolean is_have_more;

}
