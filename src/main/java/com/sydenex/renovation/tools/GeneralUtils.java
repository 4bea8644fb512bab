/*
 * Small static helpers for string checks, package and device info, and formatting.
 */
package com.sydenex.renovation.tools;

import android.content.Context;
import android.content.pm.PackageManager;
import android.provider.Settings;
import android.telephony.TelephonyManager;

public class GeneralUtils {

	public static boolean isNullOrZeroLenght(String str) {
		// Only null and length zero count as empty; a string of spaces does not.
		return str == null || str.length() == 0;
	}

	public static boolean isNotNullOrZeroLenght(String str) {
		return !isNullOrZeroLenght(str);
	}

	/** 清单中的versionName */
	public static String getVersionName(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	/** 手机IMEI，系统不给时用ANDROID_ID */
	public static String getDeviceId(Context context) {
		String id = null;
		try {
			TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
			id = tm.getDeviceId();
		} catch (SecurityException e) {
			// 新系统不允许普通应用读取IMEI
		}
		// Falls back when the telephony call was refused or gave null or empty text; the result is
		// never null.
		if (isNullOrZeroLenght(id)) {
			id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
		}
		return id == null ? "" : id;
	}

	/** 大陆手机号：1开头的11位数字 */
	public static boolean isTel(String tel) {
		// Digits only: "12345678901" passes, while a leading country prefix or any separator
		// fails.
		return tel != null && tel.matches("1\\d{10}");
	}

	/** 两位数字：1为"01" */
	public static String switchTwo(int num) {
		// Pads only below 10: 7 gives "07", 12 gives "12".
		return num < 10 ? "0" + num : String.valueOf(num);
	}

	/** "yyyy-MM-dd HH:mm:ss"的日期部分 */
	public static String splitTodate(String time) {
		if (time == null) {
			return "";
		}
		// Text with no space comes back whole, e.g. "abc" gives "abc".
		return time.split(" ")[0];
	}
}
