/*
 * Turns the JSON reply of a verification-code request into flat fields using fastjson.
 */
package com.zenlebex.timetable.http;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;

/**
 * 验证码请求结果
 */
public class VcodeReqResult extends BaseReqResult {

	public String vcode;
	public String sessionId;

	public VcodeReqResult() {
		super();
	}
	
	public static VcodeReqResult fromJson(String json) {
		JSONObject object = JSON.parseObject(json);
		VcodeReqResult result = new VcodeReqResult();
		
		// A missing key gives false for ok and null for the string fields.
		result.ok = object.getBooleanValue("ok");
		result.vcode = object.getString("vcode");
		result.sessionId = object.getString("sessionId");
		result.message = object.getString("message");
		
		return result;
	}

}
