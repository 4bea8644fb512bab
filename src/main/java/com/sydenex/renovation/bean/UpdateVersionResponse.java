/*
 * Latest-version response: BaseResponse fields plus a single UpdateVersionDoc in doc, null until
 * setDoc runs.
 */
package com.sydenex.renovation.bean;

/**
 * 获取最新版本信息response
 * @function UpdateVersionResponse
 *
 */
public class UpdateVersionResponse extends BaseResponse {
	
	private UpdateVersionDoc doc;

	public UpdateVersionDoc getDoc() {
		return doc;
	}

	public void setDoc(UpdateVersionDoc doc) {
		this.doc = doc;
	}

}
