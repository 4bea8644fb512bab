/*
 * Root of the payment reply: the reservation count as text, plus one HomeInfo per house, each
 * holding Schedule phases.
 */
package com.sydenex.renovation.bean.personcenter;

import java.util.List;

/**
 * 付款记录：预约数和各房屋的付款阶段
 */
public class PayDoc {

	private String reservationNum;
	private List<HomeInfo> homeInfo;

	public String getReservationNum() {
		return reservationNum;
	}

	public List<HomeInfo> getHomeInfo() {
		return homeInfo;
	}

}
