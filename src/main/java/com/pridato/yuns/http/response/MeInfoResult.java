/*
 * Carries the me-info reply: a user record, a title and subtitle, an auth button, feedback info,
 * and item lists for the top menu and the list menu, alongside the BaseResult status fields.
 */
package com.pridato.yuns.http.response;

import com.pridato.yuns.model.FeedbackInfo;
import com.pridato.yuns.model.MeInfoAuthBtn;
import com.pridato.yuns.model.MeInfoListMenuItem;
import com.pridato.yuns.model.MeInfoTopMenuItem;
import com.pridato.yuns.model.MeInfoUser;

import java.util.List;

public class MeInfoResult extends BaseResult {

    public MeInfoUser user;
    public String title;
    public String sub_title;
    public MeInfoAuthBtn auth_btn;
    public FeedbackInfo feedback;
    public List<MeInfoTopMenuItem> top_menu;
    public List<MeInfoListMenuItem> list_menu;

}
