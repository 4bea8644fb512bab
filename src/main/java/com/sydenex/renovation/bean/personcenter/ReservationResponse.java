/*
 * Reservation response holding a list of ReservationDoc entries; its accessors are named getDocs
 * and setDocs although the field is doc.
 */
package com.sydenex.renovation.bean.personcenter;

import com.sydenex.renovation.bean.BaseResponse;

import java.util.List;

public class ReservationResponse extends BaseResponse{
	
	private List<ReservationDoc> doc;

	public List<ReservationDoc> getDocs() {
		return doc;
	}

	public void setDocs(List<ReservationDoc> doc) {
		this.doc = doc;
	}

}
