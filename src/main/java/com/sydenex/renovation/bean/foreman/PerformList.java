/*
 * Read-only site entry inside ForemanDetailDoc.performances, Serializable together with its nested
 * PicList and UrlList so the whole photo tree can be serialized at once.
 */
package com.sydenex.renovation.bean.foreman;

import java.io.Serializable;
import java.util.List;

/**
 * 在施工地：地址、业主和照片分组
 */
public class PerformList implements Serializable {

	private static final long serialVersionUID = 1L;

	private String address;
	private String customerName;
	private List<PicList> picList;

	public String getAddress() {
		return address;
	}

	public String getCustomerName() {
		return customerName;
	}

	public List<PicList> getPicList() {
		return picList;
	}

}
