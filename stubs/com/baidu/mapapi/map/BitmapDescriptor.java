// Stand-in for Baidu's map SDK (a renderer, not rebuilt): a marker's picture, a view or a drawable resource.
package com.baidu.mapapi.map;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

public class BitmapDescriptor {
	private View view;
	private int resourceId;

	BitmapDescriptor(View view, int resourceId) {
		this.view = view;
		this.resourceId = resourceId;
	}

	// the view shown on the map: the given view itself (moved to the map), or an image of the resource
	View toView(Context context) {
		if (view == null) {
			ImageView image = new ImageView(context);
			image.setImageResource(resourceId);
			return image;
		}
		// Baidu's fromView draws a bitmap copy, but here the live view itself moves to the map.
		if (view.getParent() != null) {
			((ViewGroup) view.getParent()).removeView(view);
		}
		return view;
	}
}
