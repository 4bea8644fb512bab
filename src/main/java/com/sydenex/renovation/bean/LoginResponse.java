/*
 * Login response that adds a single LoginDoc payload to BaseResponse.
 */
package com.sydenex.renovation.bean;

/**
 * 登录response
 *
 */
public class LoginResponse extends BaseResponse {
	
	private LoginDoc doc;

	public LoginDoc getDoc() {
		return doc;
	}

	public void setDoc(LoginDoc doc) {
		this.doc = doc;
	}

}
