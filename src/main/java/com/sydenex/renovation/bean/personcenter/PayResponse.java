/*
 * Payment response that adds a single PayDoc payload to BaseResponse.
 */
package com.sydenex.renovation.bean.personcenter;

import com.sydenex.renovation.bean.BaseResponse;

/**
 * 我要支付response
 *
 */
public class PayResponse extends BaseResponse{

	private PayDoc doc;

	public PayDoc getDoc() {
		return doc;
	}

	public void setDoc(PayDoc doc) {
		this.doc = doc;
	}
	
}
