/*
 * Read-only row for one of the owner's renovations, Serializable so it can be passed whole; state
 * arrives as text, so compare it with strings such as "0" rather than ints. contractorId uses the
 * same name as in NearbyForemenDoc and ReservationPersonList.
 */
package com.sydenex.renovation.bean.personcenter;

import java.io.Serializable;

/**
 * 我的装修：房屋、状态（0-3）和工长联系方式
 */
public class PersonList implements Serializable {

	private static final long serialVersionUID = 1L;

	private String homeId;
	private String address;
	private String state;
	private String name;
	private String tel;
	private String contractorId;

	public String getHomeId() {
		return homeId;
	}

	public String getAddress() {
		return address;
	}

	public String getState() {
		return state;
	}

	public String getName() {
		return name;
	}

	public String getTel() {
		return tel;
	}

	public String getContractorId() {
		return contractorId;
	}

}
