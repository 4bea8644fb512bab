package com.sydenex.renovation.tools;

import android.content.Context;
import android.provider.Settings;

public class SetScreenBrightUtil {
	private Context context = null;

	public SetScreenBrightUtil(Context context) {
		this.context = context;
	}

	public int getScreenMode() {
		int screenMode = 0;
		try {
			screenMode = Settings.System.getInt(context.getContentResolver(),
					Settings.System.SCREEN_BRIGHTNESS_MODE);
		} catch (Exception localException) {
		}
		return screenMode;
	}

	public int getScreenBrightness() {
		int screenBrightness = 255;
		try {
			screenBrightness = Settings.System.getInt(
					context.getContentResolver(),
					Settings.System.SCREEN_BRIGHTNESS);
		} catch (Exception localException) {
		}
		return screenBrightness;
	}

	public void setScreenMode(int paramInt) {
		try {
			Settings.System.putInt(context.getContentResolver(),
					Settings.System.SCREEN_BRIGHTNESS_MODE, paramInt);
		} catch (Exception localException) {
			localException.printStackTrace();
		}
	}

	@SuppressWarnings("unused")
	private void setScreenBrightness(int paramInt) {
	}

	public void saveScreenBrightness(int paramInt) {
		try {
			Settings.System.putInt(context.getContentResolver(),
					Settings.System.SCREEN_BRIGHTNESS, paramInt);
		} catch (Exception localException) {
			localException.printStackTrace();
		}
	}
}
