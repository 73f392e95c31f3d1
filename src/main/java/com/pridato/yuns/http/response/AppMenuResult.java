/*
 * Carries the menu as a list of home module entries.
 */
package com.pridato.yuns.http.response;

import com.pridato.yuns.model.HomeModuleData;

import java.util.List;

public class AppMenuResult extends BaseResult {

    public List<HomeModuleData> data;

}
