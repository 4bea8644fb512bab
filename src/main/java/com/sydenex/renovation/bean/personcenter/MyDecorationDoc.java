/*
 * Personal decoration payload pairing a reservation count with the list of decoration entries.
 */
package com.sydenex.renovation.bean.personcenter;

import java.util.List;

public class MyDecorationDoc {
	
	/**
	 * The count is a string, for example "1", and is not derived from the size of homeInfo.
	 */
	private String reservationNum;//1, //已预约家居馆数
	private List<PersonList> homeInfo;//"装修list"
	
	public String getReservationNum() {
		return reservationNum;
	}
	public void setReservationNum(String reservationNum) {
		this.reservationNum = reservationNum;
	}
	public List<PersonList> getHomeInfo() {
		return homeInfo;
	}
	public void setHomeInfo(List<PersonList> homeInfo) {
		this.homeInfo = homeInfo;
	}


}
