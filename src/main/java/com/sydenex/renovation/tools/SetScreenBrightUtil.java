/*
 * Reads and writes the system-wide brightness mode and brightness level through Settings.System,
 * using the content resolver of the Context given at construction.
 */
package com.sydenex.renovation.tools;

import android.content.Context;
import android.provider.Settings;

public class SetScreenBrightUtil {
	private Context context = null;

	public SetScreenBrightUtil(Context context) {
		this.context = context;
	}

	/**
	 * Falls back to 0 when the setting cannot be read, because the exception is swallowed.
	 */
	public int getScreenMode() {
		int screenMode = 0;
		try {
			screenMode = Settings.System.getInt(context.getContentResolver(),
					Settings.System.SCREEN_BRIGHTNESS_MODE);
		} catch (Exception e) {
		}
		return screenMode;
	}

	public int getScreenBrightness() {
		// 255, the top of the 0–255 system brightness range, is returned if the read throws.
		int screenBrightness = 255;
		try {
			screenBrightness = Settings.System.getInt(
					context.getContentResolver(),
					Settings.System.SCREEN_BRIGHTNESS);
		} catch (Exception e) {
		}
		return screenBrightness;
	}

	public void setScreenMode(int mode) {
		try {
			// Writing system settings needs the write-settings permission; any failure is only
			// printed, so callers get no signal.
			Settings.System.putInt(context.getContentResolver(),
					Settings.System.SCREEN_BRIGHTNESS_MODE, mode);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@SuppressWarnings("unused")
	private void setScreenBrightness(int brightness) {
	}

	public void saveScreenBrightness(int brightness) {
		try {
			Settings.System.putInt(context.getContentResolver(),
					Settings.System.SCREEN_BRIGHTNESS, brightness);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
