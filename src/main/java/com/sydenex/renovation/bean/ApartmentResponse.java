/*
 * Apartment list response: BaseResponse fields plus a doc list of ApartmentDoc items, null until
 * set.
 */
package com.sydenex.renovation.bean;

import java.util.List;

/**
 * 获取户型列表response
 *
 */
public class ApartmentResponse extends BaseResponse {
	
	private List<ApartmentDoc> doc;

	public List<ApartmentDoc> getDoc() {
		return doc;
	}

	public void setDoc(List<ApartmentDoc> doc) {
		this.doc = doc;
	}

}
