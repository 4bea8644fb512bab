/*
 * Read-only record of one nearby foreman, delivered in NearbyForemenResponse's list. Every field
 * is text, so callers parse numeric ones themselves. It is Serializable so a record can be passed
 * whole through Java serialization.
 */
package com.sydenex.renovation.bean;

import java.io.Serializable;

/**
 * 附近工长：star、lat、lng 为数字字符串
 */
public class NearbyForemenDoc implements Serializable {

	private static final long serialVersionUID = 1L;

	private String contractorId;
	private String name;
	private String headUrl;
	/**
	 * Star, lat and lng arrive as text, so a parse such as Double.parseDouble throws on null or
	 * empty values; guard before converting.
	 */
	private String star;
	private String lat;
	private String lng;
	private String homeTown;
	private String year;
	private String distance;
	private String frequency;

	public String getContractorId() {
		return contractorId;
	}

	public String getName() {
		return name;
	}

	public String getHeadUrl() {
		return headUrl;
	}

	public String getStar() {
		return star;
	}

	public String getLat() {
		return lat;
	}

	public String getLng() {
		return lng;
	}

	public String getHomeTown() {
		return homeTown;
	}

	public String getYear() {
		return year;
	}

	public String getDistance() {
		return distance;
	}

	public String getFrequency() {
		return frequency;
	}

}
