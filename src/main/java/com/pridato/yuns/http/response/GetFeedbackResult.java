/*
 * Carries a nullable list of Feedback items, so callers must check for null before use.
 */
package com.pridato.yuns.http.response;

import android.support.annotation.Nullable;

import com.pridato.yuns.model.Feedback;

import java.util.List;

public class GetFeedbackResult extends BaseResult {

    @Nullable
    public List<Feedback> feedback;

}
