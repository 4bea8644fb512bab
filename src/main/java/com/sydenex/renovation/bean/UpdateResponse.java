/*
 * Profile update response that adds one UpdateDoc payload to BaseResponse.
 */
package com.sydenex.renovation.bean;

/**
 * 修改个人信息response
 *
 */
public class UpdateResponse extends BaseResponse {

	private UpdateDoc doc;
	
	public UpdateDoc getDoc() {
		return doc;
	}

	public void setDoc(UpdateDoc doc) {
		this.doc = doc;
	}
	
}
