package com.pridato.yuns.http.response;

/**
 * 新增地址回应
 */
public class AddAddressResult extends BaseResult {

}
