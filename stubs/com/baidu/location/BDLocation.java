// Stand-in for Baidu's location SDK (a device, not rebuilt): one position fix, with the nearest city of the search stand-in's places.
package com.baidu.location;

import android.location.Location;

import com.baidu.mapapi.search.core.Places;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class BDLocation {
	private String time;
	private int locType = 1;// 1: a GPS fix, the only kind the stand-in gives
	private double latitude;
	private double longitude;
	private String city;

	BDLocation(Location fix) {
		time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date(fix.getTime()));
		latitude = fix.getLatitude();
		longitude = fix.getLongitude();
		// The city is filled even without setIsNeedAddress(true), while Baidu's SDK gives none
		// then.
		city = Places.nearestCity(latitude, longitude);
	}

	public String getTime() {
		return time;
	}

	public int getLocType() {
		return locType;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getCity() {
		return city;
	}
}
