/*
 * Read-only holder of one residential area name, filled only by reflective JSON parsing.
 */
package com.sydenex.renovation.bean;

/**
 * 小区名称
 */
public class AreaDoc {

	private String area;

	public String getArea() {
		return area;
	}

}
