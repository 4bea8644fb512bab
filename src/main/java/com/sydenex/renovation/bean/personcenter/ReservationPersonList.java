/*
 * Read-only foreman entry inside ReservationDoc. It has the same fields as NearbyForemenDoc except
 * lat and lng, but unlike that class it is not Serializable, so it cannot go through Java
 * serialization.
 */
package com.sydenex.renovation.bean.personcenter;

/**
 * 预约的工长
 */
public class ReservationPersonList {

	private String contractorId;
	private String name;
	private String headUrl;
	private String star;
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
