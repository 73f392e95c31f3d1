/*
 * Carries one university's info together with its list of EasInfo entries.
 */
package com.pridato.yuns.http.response;

import com.pridato.yuns.model.EasInfo;
import com.pridato.yuns.model.EasUniversityInfo;

import java.util.List;

public class EasListResult extends BaseResult {

    public EasUniversityInfo university;
    public List<EasInfo> eas;

}
