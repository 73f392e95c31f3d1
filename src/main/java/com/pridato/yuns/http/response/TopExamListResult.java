package com.pridato.yuns.http.response;

import com.alibaba.fastjson.JSONObject;

import java.util.List;

/**
 * Suggested exams, each in the exam format of the academic import (Exam(JSONObject)).
 */
public class TopExamListResult extends BaseResult {

    public List<JSONObject> data;

}
