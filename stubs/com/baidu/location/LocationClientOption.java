// Stand-in for Baidu's location SDK (a device, not rebuilt): client settings; only the scan span changes what the stand-in does
// (fixes are GPS's, given in plain degrees whatever the coordinate type).
package com.baidu.location;

public class LocationClientOption {
	private boolean openGps;
	private LocationMode locationMode;
	private String coorType;
	int scanSpan;
	private boolean isNeedAddress;

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	public void setLocationMode(LocationMode locationMode) {
		this.locationMode = locationMode;
	}

	public void setCoorType(String coorType) {
		this.coorType = coorType;
	}

	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	public void setIsNeedAddress(boolean isNeedAddress) {
		this.isNeedAddress = isNeedAddress;
	}

	public enum LocationMode {
		Hight_Accuracy
	}
}
