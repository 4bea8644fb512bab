// Stand-in for Baidu's map SDK (a renderer, not rebuilt): the stand-in map needs no engine to load.
package com.baidu.mapapi;

import android.content.Context;

public class SDKInitializer {
	/**
	 * Empty here, while Baidu's MapView needs this call first.
	 */
	public static void initialize(Context context) {
	}
}
