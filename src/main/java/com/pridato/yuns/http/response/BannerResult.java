/*
 * Carries a list of banners alongside the BaseResult status fields.
 */
package com.pridato.yuns.http.response;

import com.pridato.yuns.model.Banner;

import java.util.List;

public class BannerResult extends BaseResult {

    public List<Banner> banner;

}
