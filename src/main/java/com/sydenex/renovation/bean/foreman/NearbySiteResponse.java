/*
 * Nearby construction-site response: BaseResponse fields plus a doc list of NearbySiteDoc items,
 * null until set.
 */
package com.sydenex.renovation.bean.foreman;

import com.sydenex.renovation.bean.BaseResponse;

import java.util.List;

/**
 * 查看附近工地列表接口
 *
 */
public class NearbySiteResponse extends BaseResponse {
	
	private List<NearbySiteDoc> doc;

	public List<NearbySiteDoc> getDoc() {
		return doc;
	}

	public void setDoc(List<NearbySiteDoc> doc) {
		this.doc = doc;
	}

}
