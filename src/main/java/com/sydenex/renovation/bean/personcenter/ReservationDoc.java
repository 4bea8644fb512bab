/*
 * One house in the reservation reply with the ReservationPersonList foremen booked for it;
 * personLists is null when the reply omits it.
 */
package com.sydenex.renovation.bean.personcenter;

import java.util.List;

/**
 * 预约记录：一处房屋和为它预约的工长
 */
public class ReservationDoc {

	private String address;
	private List<ReservationPersonList> personLists;

	public String getAddress() {
		return address;
	}

	public List<ReservationPersonList> getPersonLists() {
		return personLists;
	}

}
