/*
 * Wraps the app's private preferences file. getString never gives null and putString stores null
 * as "", so readers see "" for any missing value. Writes use commit, which blocks until the value
 * is saved.
 */
package com.sydenex.renovation.constant;

import android.content.Context;
import android.content.SharedPreferences;

import com.sydenex.renovation.BaseApplication;

/**
 * 应用的SharedPreferences
 */
public class SharePref {
	private SharedPreferences pref;

	public SharePref() {
		pref = BaseApplication.getInstance().getSharedPreferences("renovation", Context.MODE_PRIVATE);
	}

	public String getString(String key) {
		return pref.getString(key, "");
	}

	public void putString(String key, String value) {
		pref.edit().putString(key, value == null ? "" : value).commit();
	}

	public boolean getBoolean(String key) {
		return pref.getBoolean(key, false);
	}

	public void putBoolean(String key, boolean value) {
		pref.edit().putBoolean(key, value).commit();
	}
}
