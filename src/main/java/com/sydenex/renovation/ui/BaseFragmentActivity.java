/*
 * Base for fragment screens: it locks them to portrait and registers each instance in
 * BaseApplication's activity list. It records the resumed class name as current and gives netBack
 * an empty default.
 */
package com.sydenex.renovation.ui;

import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import com.sydenex.renovation.BaseApplication;
import com.sydenex.renovation.callback.UICallBack;

import java.util.Collections;

public class BaseFragmentActivity extends FragmentActivity implements UICallBack {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		// Set before super.onCreate runs, so the activity is created in portrait.
		setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
		super.onCreate(savedInstanceState);
		BaseApplication.getInstance().addActivity(this);
	}

	@Override
	public void netBack(Object ob) {
		
	}
	@Override
	protected void onResume() {
		BaseApplication.getInstance().addActivity(this);
		// Updated on every resume, so it names the class most recently resumed through this base.
		BaseApplication.currentActivity = this.getClass().getName();
		super.onResume();
	}
	@Override
	protected void onDestroy() {
		// onCreate and every onResume add it, so every entry goes
		BaseApplication.activitys.removeAll(Collections.singleton(this));
		super.onDestroy();
	}
	
}
