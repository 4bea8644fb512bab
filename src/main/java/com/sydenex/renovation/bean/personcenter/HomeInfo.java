/*
 * One house entry inside PayDoc, pairing its address with that house's Schedule payment phases.
 */
package com.sydenex.renovation.bean.personcenter;

import java.util.List;

/**
 * 一处房屋的付款阶段
 */
public class HomeInfo {

	private String address;
	private List<Schedule> schedule;

	public String getAddress() {
		return address;
	}

	public List<Schedule> getSchedule() {
		return schedule;
	}

}
