/*
 * Carries region data as a list of provinces.
 */
package com.pridato.yuns.http.response;

import com.pridato.yuns.model.RegionProvince;

import java.util.List;

public class RegionResult extends BaseResult {

    public List<RegionProvince> data;

}
