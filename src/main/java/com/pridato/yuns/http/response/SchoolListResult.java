/*
 * Carries a list of school entries in a field named university.
 */
package com.pridato.yuns.http.response;

import com.pridato.yuns.model.SchoolEntry;

import java.util.List;

public class SchoolListResult extends BaseResult {

    public List<SchoolEntry> university;

}
