// Stand-in for Umeng's update agent (an outside service): the app checks updates through its own server, so this does nothing.
package com.umeng.update;

import android.content.Context;

public class UmengUpdateAgent {
	public static void update(Context context) {
	}
}
