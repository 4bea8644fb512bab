// Stand-in for Baidu's map SDK (a renderer, not rebuilt): a marker on the map, shown as a clickable child view of MapView.
package com.baidu.mapapi.map;

import android.os.Bundle;
import android.view.View;

import com.baidu.mapapi.model.LatLng;

public class Marker {
	private final BaiduMap map;
	final View view;
	private LatLng position;
	private Bundle extraInfo;

	Marker(BaiduMap map, View view, LatLng position) {
		this.map = map;
		this.view = view;
		this.position = position;
	}

	public LatLng getPosition() {
		return position;
	}

	public void setPosition(LatLng position) {
		this.position = position;
		view.requestLayout();
	}

	// takes the marker off the map; a marker already cleared stays off
	public void remove() {
		map.remove(this);
	}

	public Bundle getExtraInfo() {
		return extraInfo;
	}

	public void setExtraInfo(Bundle extraInfo) {
		this.extraInfo = extraInfo;
	}
}
