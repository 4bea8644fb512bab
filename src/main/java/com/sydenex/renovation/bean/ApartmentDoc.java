/*
 * Bean holding a single apartment string through its getter and setter.
 */
package com.sydenex.renovation.bean;

public class ApartmentDoc {
	
	private String apartment;

	public String getApartment() {
		return apartment;
	}

	public void setApartment(String apartment) {
		this.apartment = apartment;
	}

}
