// Stand-in for Baidu's map overlay helpers (part of the map renderer, not rebuilt): a bus route shown as its start and terminal markers.
package com.baidu.mapapi.overlayutil;

import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.Marker;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.search.route.TransitRouteLine;

import java.util.ArrayList;
import java.util.List;

public abstract class TransitRouteOverlay extends OverlayManager {
	private TransitRouteLine line;

	public TransitRouteOverlay(BaiduMap baiduMap) {
		super(baiduMap);
	}

	public void setData(TransitRouteLine line) {
		this.line = line;
	}

	public abstract BitmapDescriptor getStartMarker();

	public abstract BitmapDescriptor getTerminalMarker();

	@Override
	public List<OverlayOptions> getOverlayOptions() {
		List<OverlayOptions> list = new ArrayList<OverlayOptions>();
		list.add(new MarkerOptions().position(line.getStarting()).icon(getStartMarker()));
		list.add(new MarkerOptions().position(line.getTerminal()).icon(getTerminalMarker()));
		return list;
	}

	// a tap on a route node has nothing to do
	@Override
	public boolean onMarkerClick(Marker marker) {
		return false;
	}
}
