// Stand-in for Baidu's map SDK (a renderer, not rebuilt): the map's state; markers and the info window are child views of MapView.
package com.baidu.mapapi.map;

import android.graphics.Point;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {
	public static final int MAP_TYPE_NORMAL = 1;

	private final MapView view;
	private int mapType = MAP_TYPE_NORMAL;
	private LatLng center = new LatLng(0, 0);
	private float zoom = 12;
	private final List<Marker> markers = new ArrayList<Marker>();
	private InfoWindow infoWindow;
	private View infoView;
	private OnMarkerClickListener markerClickListener;

	BaiduMap(MapView view) {
		this.view = view;
	}

	public void setMapType(int mapType) {
		// Stored only: the surface looks the same for every type, unlike Baidu's map tiles.
		this.mapType = mapType;
	}

	public void setMapStatus(MapStatusUpdate update) {
		if (update.target != null) {
			center = update.target;
		}
		if (update.zoom != null) {
			zoom = update.zoom;
		}
		view.requestLayout();
	}

	public void setOnMarkerClickListener(OnMarkerClickListener listener) {
		markerClickListener = listener;
	}

	public Marker addOverlay(OverlayOptions options) {
		// Only markers are handled. Any other overlay, such as a polyline, fails this cast with
		// ClassCastException, while Baidu's map draws it.
		MarkerOptions o = (MarkerOptions) options;
		final Marker marker = new Marker(this, o.icon.toView(view.getContext()), o.position);
		marker.view.setZ(o.zIndex);
		marker.view.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (markerClickListener != null) {
					markerClickListener.onMarkerClick(marker);
				}
			}
		});
		markers.add(marker);
		view.addView(marker.view, wrap());
		return marker;
	}

	public void showInfoWindow(final InfoWindow window) {
		hideInfoWindow();
		infoWindow = window;
		infoView = window.bitmap.toView(view.getContext());
		infoView.setZ(Float.MAX_VALUE);// above every marker
		infoView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (window.listener != null) {
					window.listener.onInfoWindowClick();
				}
			}
		});
		view.addView(infoView, wrap());
	}

	public void hideInfoWindow() {
		if (infoView != null) {
			view.removeView(infoView);
			infoView = null;
			infoWindow = null;
		}
	}

	void remove(Marker marker) {
		if (markers.remove(marker)) {
			view.removeView(marker.view);
		}
	}

	public void clear() {
		for (Marker m : markers) {
			view.removeView(m.view);
		}
		markers.clear();
		hideInfoWindow();
	}

	public Projection getProjection() {
		return new Projection();
	}

	// where a child's bottom centre goes, or null for the map's own children
	Point anchorOf(View child) {
		for (Marker m : markers) {
			if (m.view == child) {
				return getProjection().toScreenLocation(m.getPosition());
			}
		}
		if (child != infoView) {
			return null;
		}
		Point p = getProjection().toScreenLocation(infoWindow.position);
		p.y += infoWindow.yOffset;
		return p;
	}

	private static FrameLayout.LayoutParams wrap() {
		return new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
	}

	public interface OnMarkerClickListener {
		boolean onMarkerClick(Marker marker);
	}

	// Flat projection around the centre: 256 * 2^zoom pixels for 360 degrees, on both axes.
	public class Projection {
		public Point toScreenLocation(LatLng p) {
			double scale = 256 * Math.pow(2, zoom) / 360;
			return new Point((int) Math.round(view.getWidth() / 2 + (p.longitude - center.longitude) * scale),
					(int) Math.round(view.getHeight() / 2 - (p.latitude - center.latitude) * scale));
		}
	}
}
