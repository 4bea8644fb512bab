/*
 * Base for the app's screens: it locks portrait, adds each instance to BaseApplication's activity
 * list on create and removes it on destroy, records the visible class name on resume, and handles
 * the shared hotline button. It also gives UICallBack and click handling default bodies that
 * subclasses override, calling super.onClick to keep the hotline case.
 */
package com.sydenex.renovation.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;

import com.sydenex.renovation.BaseApplication;
import com.sydenex.renovation.R;
import com.sydenex.renovation.callback.UICallBack;

public class BaseActivity extends Activity implements UICallBack, View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// 竖屏
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		// The orientation is requested before super.onCreate so the window starts in portrait.
		super.onCreate(savedInstanceState);
		BaseApplication.getInstance().addActivity(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// ToastUtil只为当前显示的activity弹出提示
		BaseApplication.currentActivity = getClass().getName();
	}

	@Override
	protected void onDestroy() {
		// Keeps finished screens out of the list, which Global.logoutApplication would otherwise
		// try to finish again.
		BaseApplication.activitys.remove(this);
		super.onDestroy();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.frame_bottom_call:	// 底部拨打热线
			Intent call = new Intent(Intent.ACTION_DIAL);
			call.setData(Uri.parse("tel:" + getResources().getString(R.string.hotline_counseling)));
			// Skipped when no app can handle the dial intent, which avoids
			// ActivityNotFoundException.
			if (call.resolveActivity(getPackageManager()) != null) {
				startActivity(call);
			}
			break;
		}
	}

	@Override
	public void netBack(Object ob) {
	}
}
