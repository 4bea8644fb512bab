/*
 * Paged reply for nearby foremen: it inherits the status fields and carries one page of records
 * plus a time token for the following request.
 */
package com.sydenex.renovation.bean;

import java.util.List;

/**
 * 附近工长列表response，queryTime 在下一页请求时送回
 */
public class NearbyForemenResponse extends BaseResponse {

	private List<NearbyForemenDoc> doc;
	private String queryTime;

	public List<NearbyForemenDoc> getDoc() {
		return doc;
	}

	public String getQueryTime() {
		return queryTime;
	}

}
