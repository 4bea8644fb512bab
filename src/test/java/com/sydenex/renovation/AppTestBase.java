/*
 * Base for the Robolectric tests: before each test it starts a BackendServer and rewrites
 * Constants.SERVER_URL to the port it reports, and stops it afterwards. Helpers pump the main
 * looper until a condition holds, expose the server's JSON data, place a GPS fix and store a
 * logged-in owner; tests call them before building the activities that read these.
 */
package com.sydenex.renovation;

import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.sydenex.renovation.bean.LoginDoc;
import com.sydenex.renovation.constant.Constants;
import com.sydenex.renovation.constant.Global;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.util.concurrent.Callable;

import server.BackendServer;

/** Starts the backend stand-in for each test and points the app at it. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTestBase {
	protected static final String OWNER_PHONE = "13800138000";
	protected BackendServer server;

	@Before
	public void startServer() {
		server = BackendServer.start(0);
		// Constants.SERVER_URL is static, so it must be set before any activity is built; the port
		// is taken from the running server rather than fixed.
		Constants.SERVER_URL = "http://127.0.0.1:" + server.getPort() + "/";
	}

	@After
	public void stopServer() {
		server.stop();
	}

	/** Runs the main looper, where Volley hands its replies, until the condition holds. */
	protected void waitFor(Callable<Boolean> condition) throws Exception {
		// Ten-second deadline; each round idles the looper first so replies already posted are
		// handled before the condition is checked, then sleeps 20 ms to let network threads
		// progress.
		long end = System.currentTimeMillis() + 10000;
		while (System.currentTimeMillis() < end) {
			shadowOf(Looper.getMainLooper()).idle();
			if (condition.call()) {
				return;
			}
			Thread.sleep(20);
		}
		fail("timed out");
	}

	/** The stand-in's live data: tests add to it and read what the app stored. */
	protected JsonObject serverData() {
		return ReflectionHelpers.getField(server, "data");
	}

	/** A GPS fix at 北京市's centre, which the location stand-in reports. */
	protected static void fixAtBeijing() {
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(39.9042);
		fix.setLongitude(116.4074);
		// Set on the shadow LocationManager as the last known GPS location, so it must be called
		// before the activity that reads location is created.
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
				.setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
	}

	/** The seed owner, as the login reply gives it. */
	protected void loginOwner() {
		// Stores user id u1, which the tests compare with Global.getUserId and use when posting to
		// the server as this owner.
		Global.saveLoginData(new Gson().fromJson("{\"id\":\"u1\",\"name\":\"陈先生\",\"phone\":\"" + OWNER_PHONE
				+ "\",\"sex\":\"0\",\"address\":\"北京市朝阳区阳光家园3号楼201\"}", LoginDoc.class));
	}
}
