/*
 * Common status fields that reply classes such as NearbyForemenResponse inherit, so every parsed
 * reply exposes its code and message.
 */
package com.sydenex.renovation.bean;

/**
 * 接口返回的公共部分：retcode 为 "000000" 表示成功，否则 retinfo 为说明
 */
public class BaseResponse {

	private String retcode;
	private String retinfo;

	public String getRetcode() {
		return retcode;
	}

	public String getRetinfo() {
		return retinfo;
	}

}
