/*
 * Area response that adds a doc list of AreaDoc entries to BaseResponse.
 */
package com.sydenex.renovation.bean;

import java.util.List;

public class AreaResponse extends BaseResponse {
	
	private List<AreaDoc> doc;

	public List<AreaDoc> getDoc() {
		return doc;
	}

	public void setDoc(List<AreaDoc> doc) {
		this.doc = doc;
	}

}
