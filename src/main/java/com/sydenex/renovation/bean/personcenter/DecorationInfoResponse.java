/*
 * My-decoration detail response: BaseResponse fields plus one DecorationInfoDoc holding the
 * summary counts and the paid amount.
 */
package com.sydenex.renovation.bean.personcenter;

import com.sydenex.renovation.bean.BaseResponse;

/**
 * 我的装修详情response
 *
 */
public class DecorationInfoResponse extends BaseResponse{

	private DecorationInfoDoc doc;

	public DecorationInfoDoc getDoc() {
		return doc;
	}

	public void setDoc(DecorationInfoDoc doc) {
		this.doc = doc;
	}
	
}
