/*
 * Base for this app's fragments: it gives UICallBack an empty netBack for subclasses to override.
 * newInstance picks a concrete fragment by comparing a tag with string resources.
 */
package com.sydenex.renovation.ui;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.sydenex.renovation.R;
import com.sydenex.renovation.callback.UICallBack;

public class BaseFragment extends Fragment implements UICallBack{
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
	}

	public static BaseFragment newInstance(Context context, String tag) {
		BaseFragment baseFragment = null;
		if (TextUtils.equals(tag, context.getString(R.string.home_map))) {
			baseFragment = new MainFragment();
		} else if (TextUtils.equals(tag , context.getString(R.string.home_nb_factory))) {
			baseFragment = new NearbyForemenFragment();
		}
		// Null when the tag matches neither the map string nor the nearby-factory string.
		return baseFragment;
	}
	
	
	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void netBack(Object ob) {
		
	}
}
