/*
 * My-decoration response that adds a single MyDecorationDoc, with the reservation count and
 * decoration list.
 */
package com.sydenex.renovation.bean.personcenter;

import com.sydenex.renovation.bean.BaseResponse;

/**
 * 我的装修详情response
 *
 */
public class MyDecorationResponse extends BaseResponse{
	
	private MyDecorationDoc doc;

	public MyDecorationDoc getDoc() {
		return doc;
	}

	public void setDoc(MyDecorationDoc doc) {
		this.doc = doc;
	}

}
