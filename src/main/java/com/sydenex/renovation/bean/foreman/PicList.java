/*
 * Named group of photos within a PerformList; url holds the group's UrlList entries, not a single
 * address.
 */
package com.sydenex.renovation.bean.foreman;

import java.io.Serializable;
import java.util.List;

/**
 * 一组照片
 */
public class PicList implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private List<UrlList> url;

	public String getName() {
		return name;
	}

	public List<UrlList> getUrl() {
		return url;
	}

}
