/*
 * Holds the campus app data: banners, a list of sub-modules and an entry link, alongside the
 * BaseResult status fields.
 */
package com.pridato.yuns.http.response;

import com.pridato.yuns.model.AppCampusModule;
import com.pridato.yuns.model.Banner;

import java.util.List;

public class AppCampusResult extends BaseResult {

    public List<Banner> banner;             // banner
    public List<AppCampusModule> module;    // 子模块
    public String url;                      // 入口链接

}
