/*
 * Read-only data for one nearby site, Serializable so it can be passed whole; lat, lng and num are
 * all text and need parsing before any arithmetic.
 */
package com.sydenex.renovation.bean.foreman;

import java.io.Serializable;

/**
 * 附近工地：lat、lng 为数字字符串，num 为工地数
 */
public class NearbySiteDoc implements Serializable {

	private static final long serialVersionUID = 1L;

	private String name;
	private String headUrl;
	private String num;
	private String lat;
	private String lng;

	public String getName() {
		return name;
	}

	public String getHeadUrl() {
		return headUrl;
	}

	public String getNum() {
		return num;
	}

	public String getLat() {
		return lat;
	}

	public String getLng() {
		return lng;
	}

}
