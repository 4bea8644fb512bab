/*
 * Thin static layer over SharePref that keeps the logged-in owner's profile, the city and two
 * boolean switches under fixed keys. Every accessor builds a fresh SharePref, so nothing is cached
 * here and each read sees the latest commit. The usual order is saveLoginData after login, the
 * single save methods when the owner edits a field, then loginOut to blank the profile;
 * logoutApplication separately closes every tracked activity.
 */
package com.sydenex.renovation.constant;

import android.app.Activity;
import android.content.Context;

import com.sydenex.renovation.BaseApplication;
import com.sydenex.renovation.bean.LoginDoc;

import java.util.ArrayList;

/**
 * 全局变量：登录业主的资料和几个标志，存于SharePref；字符串未设置时为""
 */
public class Global {
	private static final String USER_ID = "userId";
	private static final String USER_NAME = "userName";
	private static final String TEL = "tel";
	private static final String SEX = "sex";
	private static final String ADDRESS = "address";
	private static final String HEAD_IMG_URL = "headImgUrl";
	private static final String CITY = "city";
	private static final String NEARBY_FOREMEN = "nearbyForemen";
	private static final String BUS_LINE = "busLine";

	/** 保存登录返回的业主资料 */
	public static void saveLoginData(LoginDoc doc) {
		SharePref pref = new SharePref();
		// Each putString commits on its own, so this performs six synchronous writes; a null field
		// from the reply is stored as "".
		pref.putString(USER_ID, doc.getId());
		pref.putString(USER_NAME, doc.getName());
		pref.putString(TEL, doc.getPhone());
		pref.putString(SEX, doc.getSex());
		pref.putString(ADDRESS, doc.getAddress());
		pref.putString(HEAD_IMG_URL, doc.getHeadImgUrl());
	}

	public static String getUserId() {
		// Gives "" rather than null when nobody has logged in or after loginOut, so test emptiness
		// with GeneralUtils.isNullOrZeroLenght.
		return new SharePref().getString(USER_ID);
	}

	public static String getUserName() {
		return new SharePref().getString(USER_NAME);
	}

	public static void saveUserName(String name) {
		new SharePref().putString(USER_NAME, name);
	}

	public static String getTel() {
		return new SharePref().getString(TEL);
	}

	public static String getSex() {
		return new SharePref().getString(SEX);
	}

	public static void saveSex(String sex) {
		new SharePref().putString(SEX, sex);
	}

	public static String getAddress() {
		return new SharePref().getString(ADDRESS);
	}

	public static void saveAddress(String address) {
		new SharePref().putString(ADDRESS, address);
	}

	public static String getHeadImgUrl() {
		return new SharePref().getString(HEAD_IMG_URL);
	}

	public static void saveHeadImgUrl(String url) {
		new SharePref().putString(HEAD_IMG_URL, url);
	}

	public static String getCity() {
		return new SharePref().getString(CITY);
	}

	public static void saveCity(String city) {
		new SharePref().putString(CITY, city);
	}

	/** 首页打开时是否显示附近工长 */
	public static boolean getNearbyForemen() {
		// False when the flag was never saved.
		return new SharePref().getBoolean(NEARBY_FOREMEN);
	}

	public static void saveNearbyForemen(boolean show) {
		new SharePref().putBoolean(NEARBY_FOREMEN, show);
	}

	/** 地图是否要规划公交路线 */
	public static boolean getBusLine() {
		return new SharePref().getBoolean(BUS_LINE);
	}

	public static void saveBusLine(boolean plan) {
		new SharePref().putBoolean(BUS_LINE, plan);
	}

	/** 退出登录：清除业主资料 */
	public static void loginOut(Context context) {
		SharePref pref = new SharePref();
		// City and the two boolean switches are not in this list, so they survive logout.
		String[] keys = { USER_ID, USER_NAME, TEL, SEX, ADDRESS, HEAD_IMG_URL };
		for (String key : keys) {
			pref.putString(key, "");
		}
	}

	/** 关闭所有activity */
	public static void logoutApplication() {
		// Iterates over a copy because finishing an activity leads BaseActivity.onDestroy to
		// remove it from BaseApplication.activitys, which could change the list while looping.
		for (Activity activity : new ArrayList<Activity>(BaseApplication.activitys)) {
			activity.finish();
		}
		// Empties the list right away instead of waiting for each onDestroy.
		BaseApplication.activitys.clear();
	}
}
