/*
 * Plain data holder that YunsDB fills with one value read from its local database.
 */
package com.pridato.yuns.compat;

public class MineProfile {
	public String mobile_phone;// 手机号码
}
