/*
 * Supervisor detail response: the shared BaseResponse fields plus one ForemanDetailDoc payload,
 * returned as the same reference given to setDoc.
 */
package com.sydenex.renovation.bean.foreman;

import com.sydenex.renovation.bean.BaseResponse;

/**
 * 监理详情接口 response
 * @function  ForemanDetailResponse
 *
 */
public class ForemanDetailResponse extends BaseResponse {
	
	private ForemanDetailDoc doc;

	public ForemanDetailDoc getDoc() {
		return doc;
	}

	public void setDoc(ForemanDetailDoc doc) {
		this.doc = doc;
	}

}
