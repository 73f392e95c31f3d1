/*
 * Carries two activity lists: snack entries as ActivityShop and job entries as ActivityJob.
 */
package com.pridato.yuns.http.response;

import com.pridato.yuns.model.ActivityJob;
import com.pridato.yuns.model.ActivityShop;

import java.util.List;

public class HomeActivityResult extends BaseResult {

    public List<ActivityShop> snack;
    public List<ActivityJob> job;

}
