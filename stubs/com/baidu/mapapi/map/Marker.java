// Stand-in for Baidu's map SDK (a renderer, not rebuilt): a marker on the map, shown as a clickable child view of MapView.
package com.baidu.mapapi.map;

import android.os.Bundle;
import android.view.View;

import com.baidu.mapapi.model.LatLng;

public class Marker {
	final View view;
	private LatLng position;
	private Bundle extraInfo;

	Marker(View view, LatLng position) {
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

	public Bundle getExtraInfo() {
		return extraInfo;
	}

	public void setExtraInfo(Bundle extraInfo) {
		this.extraInfo = extraInfo;
	}
}
