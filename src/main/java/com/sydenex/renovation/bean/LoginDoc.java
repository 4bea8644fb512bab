/*
 * Read-only owner profile from the login reply; Global.saveLoginData copies each field into
 * preferences, where a null value is stored as an empty string.
 */
package com.sydenex.renovation.bean;

/**
 * 登录返回的业主信息
 */
public class LoginDoc {

	private String id;
	private String name;
	private String phone;
	private String sex;
	private String address;
	private String headImgUrl;

	public String getId() {
		return id;
	}

	public String getName() {
		return name;
	}

	public String getPhone() {
		return phone;
	}

	public String getSex() {
		return sex;
	}

	public String getAddress() {
		return address;
	}

	public String getHeadImgUrl() {
		return headImgUrl;
	}

}
