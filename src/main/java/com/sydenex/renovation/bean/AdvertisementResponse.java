/*
 * Advertisement response: BaseResponse fields plus a list of AdvertisementDoc entries.
 */
package com.sydenex.renovation.bean;

import java.util.List;

public class AdvertisementResponse extends BaseResponse {
	
	private List<AdvertisementDoc> doc;

	public List<AdvertisementDoc> getDoc() {
		return doc;
	}

	public void setDoc(List<AdvertisementDoc> doc) {
		this.doc = doc;
	}

}
