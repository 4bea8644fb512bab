/*
 * Checks the tools helpers against the Robolectric application. It covers the message
 * VolleyErrorHelper gives for each Volley error kind, GeneralUtils' phone and date text rules, and
 * a screen mode and brightness round trip through SetScreenBrightUtil. It also checks that
 * CrashHandler writes a crash log and passes the crash on to the default handler set before its
 * init.
 */
package com.sydenex.renovation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.provider.Settings;

import com.android.volley.NetworkError;
import com.android.volley.NetworkResponse;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.sydenex.renovation.tools.CrashHandler;
import com.sydenex.renovation.tools.GeneralUtils;
import com.sydenex.renovation.tools.SetScreenBrightUtil;
import com.sydenex.renovation.tools.VolleyErrorHelper;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.Collections;

public class ToolsTest extends AppTestBase {
	private final Application app = RuntimeEnvironment.getApplication();

	private String message(VolleyError e) {
		return VolleyErrorHelper.getMessage(e, app);
	}

	private static ServerError serverError(int status, String body) {
		return new ServerError(new NetworkResponse(status, body.getBytes(), Collections.<String, String>emptyMap(), false));
	}

	@Test
	public void volleyErrorMessages() {
		String down = app.getString(R.string.generic_server_down);
		String error = app.getString(R.string.generic_error);
		assertEquals(down, message(new TimeoutError()));
		// For 401, 404 and 422, the error field of a JSON body is shown as it is.
		for (int status : new int[] { 401, 404, 422 }) {
			assertEquals("no such foreman", message(serverError(status, "{\"error\":\"no such foreman\"}")));
		}
		ServerError plain = serverError(404, "not json");
		// A body that is not JSON falls back to the error's own message.
		assertEquals(plain.getMessage(), message(plain));
		// A 500 gives the server-down text even when the body names an error.
		assertEquals(down, message(serverError(500, "{\"error\":\"x\"}")));
		assertEquals(error, message(new ServerError()));
		// Volley's NoConnectionError is a kind of NetworkError, and both give the no-internet
		// text.
		assertEquals(app.getString(R.string.no_internet), message(new NoConnectionError()));
		assertEquals(app.getString(R.string.no_internet), message(new NetworkError()));
		assertEquals(error, message(new ParseError()));
	}

	@Test
	public void generalUtilsRules() {
		// A phone number here is exactly eleven digits beginning with 1. The cases below fail on
		// the first digit, on ten digits, on twelve digits and on a letter, and null gives false
		// without throwing.
		assertTrue(GeneralUtils.isTel("13800138000"));
		assertFalse(GeneralUtils.isTel("23800138000"));
		assertFalse(GeneralUtils.isTel("1380013800"));
		assertFalse(GeneralUtils.isTel("138001380001"));
		assertFalse(GeneralUtils.isTel("1380013800a"));
		assertFalse(GeneralUtils.isTel(null));
		assertEquals("01", GeneralUtils.switchTwo(1));
		assertEquals("10", GeneralUtils.switchTwo(10));
		// splitTodate keeps the date part before the space, and null gives an empty string.
		assertEquals("2015-06-01", GeneralUtils.splitTodate("2015-06-01 12:30:00"));
		assertEquals("", GeneralUtils.splitTodate(null));
	}

	@Test
	public void screenBrightness() {
		SetScreenBrightUtil util = new SetScreenBrightUtil(app);
		util.setScreenMode(Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC);
		util.saveScreenBrightness(77);
		assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_AUTOMATIC, util.getScreenMode());
		assertEquals(77, util.getScreenBrightness());
	}

	@Test
	public void crashIsLoggedAndPassedOn() throws Exception {
		final Throwable[] passed = new Throwable[1];
		// This is set before init so that CrashHandler finds it as the handler to pass crashes on
		// to.
		Thread.setDefaultUncaughtExceptionHandler((t, e) -> passed[0] = e);
		try {
			CrashHandler.getInstance().init(app);
			Thread crashing = new Thread(() -> {
				throw new IllegalStateException("boom");
			}, "crashing");
			crashing.start();
			// The uncaught handler runs on the dying thread, so once join returns both the log and
			// passed are in place.
			crashing.join();
			assertEquals("boom", passed[0].getMessage());
			File[] logs = new File(app.getFilesDir(), "crash").listFiles();
			assertEquals(1, logs.length);
			String log = new String(Files.readAllBytes(logs[0].toPath()), "UTF-8");
			assertTrue(log.contains("thread: crashing") && log.contains("IllegalStateException: boom"));
		} finally {
			// Clearing the default and running init again leaves CrashHandler as the default for
			// later tests, as StartTest checks.
			Thread.setDefaultUncaughtExceptionHandler(null);
			CrashHandler.getInstance().init(app);
		}
	}
}
