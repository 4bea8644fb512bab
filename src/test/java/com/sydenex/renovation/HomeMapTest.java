/*
 * Tests the home map screen end to end: map markers for foremen and sites, the ad badge and its
 * photo pager, the update prompt and download, the nearby-foremen tab with paging, recreation, and
 * back-key exit. Markers are found by the nearby_add text inside MapView children and dialogs
 * through Robolectric's latest-dialog shadows; one test routes the app through a local HTTP proxy
 * to record what it sends. startMap stores the login and GPS fix so both are in place before the
 * activity starts.
 */
package com.sydenex.renovation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sun.net.httpserver.HttpServer;
import com.sydenex.renovation.constant.Constants;
import com.sydenex.renovation.constant.Global;
import com.sydenex.renovation.ui.ForemenDetailActivity;
import com.sydenex.renovation.ui.HomeFragmentActivty;
import com.sydenex.renovation.ui.ViewPagerActivity;

import org.junit.After;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.InetSocketAddress;
import java.net.URL;
import java.net.URLDecoder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;


public class HomeMapTest extends AppTestBase {
	/**
	 * Only the paging test creates it; stopProxy checks for null because the others never do.
	 */
	private HttpServer proxy;

	@After
	public void stopProxy() {
		if (proxy != null) {
			proxy.stop(0);
		}
	}

	private HomeFragmentActivty startMap() {
		loginOwner();
		fixAtBeijing();
		return Robolectric.buildActivity(HomeFragmentActivty.class).setup().get();
	}

	private static View inMap(HomeFragmentActivty a, int id) {
		// The map fragment is looked up with the home_map string as tag, so the id lookup stays
		// inside its view.
		return a.getSupportFragmentManager().findFragmentByTag(a.getString(R.string.home_map)).getView().findViewById(id);
	}

	static List<String> markers(MapView map) {
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < map.getChildCount(); i++) {
			TextView t = (TextView) map.getChildAt(i).findViewById(R.id.nearby_add);
			// Children without the label still add an empty entry so list indices match child
			// indices for marker; an unknown name gives indexOf -1, and getChildAt returns null.
			names.add(t == null ? "" : t.getText().toString());
		}
		return names;
	}

	static View marker(MapView map, String name) {
		return map.getChildAt(markers(map).indexOf(name));
	}

	private Dialog updateDialog(final Dialog before) throws Exception {
		// The update prompt is the latest dialog, other than before, that has dialog_cancel_two;
		// passing the previous prompt waits for a new one.
		waitFor(() -> ShadowDialog.getLatestDialog() != before && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_cancel_two) != null);
		return ShadowDialog.getLatestDialog();
	}

	private static ListView list(HomeFragmentActivty a) {
		return (ListView) a.findViewById(R.id.list_view);
	}

	private static void swipeUp(ListView lv) {
		long t = SystemClock.uptimeMillis();
		// The finger goes down at y 300 and moves up 30 px every 20 ms for ten steps, reaching y
		// 0; lifting at 220 ms and then idling three seconds of looper time lets the scroll and
		// its listener settle.
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 300, 0));
		for (int i = 1; i <= 10; i++) {
			lv.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, MotionEvent.ACTION_MOVE, 100, 300 - i * 30, 0));
		}
		lv.dispatchTouchEvent(MotionEvent.obtain(t, t + 220, MotionEvent.ACTION_UP, 100, 0, 0));
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
	}

	@Test
	public void mapShowsPositionForemenSitesHotlineAndOpensForemen() throws Exception {
		HomeFragmentActivty a = startMap();
		final MapView map = (MapView) a.findViewById(R.id.bmapView);
		waitFor(() -> markers(map).containsAll(Arrays.asList("王建国", "李强", "张伟", "刘洋")));
		// The GPS fix from fixAtBeijing reaches Constants.latitude.
		assertEquals(39.9042, Constants.latitude, 1e-9);
		assertTrue(SearchTest.icons(map).contains(R.drawable.position));
		inMap(a, R.id.dot_position_btn).performClick();
		// Recentring must not add a second position marker.
		assertEquals(1, Collections.frequency(SearchTest.icons(map), R.drawable.position));
		marker(map, "刘洋").performClick();
		Intent detail = shadowOf(a).getNextStartedActivity();
		assertEquals(ForemenDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("f4", detail.getStringExtra("contractorId"));
		// This marker opens a dialog of nearby foremen instead; the three names come in the order
		// asserted, and tapping the second opens f2.
		marker(map, "王建国").performClick();
		ViewGroup rows = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.show_more_layout);
		List<String> close = new ArrayList<String>();
		for (int i = 0; i < rows.getChildCount(); i++) {
			close.add(((TextView) rows.getChildAt(i).findViewById(R.id.name)).getText().toString());
		}
		assertEquals(Arrays.asList("王建国", "李强", "张伟"), close);
		rows.getChildAt(1).findViewById(R.id.name).performClick();
		assertEquals("f2", shadowOf(a).getNextStartedActivity().getStringExtra("contractorId"));

		inMap(a, R.id.near_site_btn).performClick();
		// The site button replaces the foremen markers with site markers.
		waitFor(() -> markers(map).contains("阳光家园"));
		assertTrue(markers(map).containsAll(Arrays.asList("和平里", "学院小区")));
		assertFalse(markers(map).contains("王建国"));

		ResolveInfo dialer = new ResolveInfo();
		dialer.activityInfo = new ActivityInfo();
		dialer.activityInfo.packageName = "dialer";
		dialer.activityInfo.name = "Dialer";
		// Registers a dialler for this exact tel intent so the hotline tap finds an activity to
		// start.
		shadowOf(a.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000000000")), dialer);
		inMap(a, R.id.found_call).performClick();
		Intent call = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, call.getAction());
		assertEquals("tel:4000000000", call.getDataString());
	}

	@Test
	public void adBadgeDialogOpensPhotoPager() throws Exception {
		HomeFragmentActivty a = startMap();
		final TextView badge = (TextView) inMap(a, R.id.message_num);
		// The badge appears once the ad reply arrives, showing the number of ads.
		waitFor(() -> badge.getVisibility() == View.VISIBLE);
		assertEquals("2", badge.getText().toString());
		inMap(a, R.id.message_btn).performClick();
		ViewGroup ads = (ViewGroup) ShadowDialog.getLatestDialog().findViewById(R.id.add_adv_layout);
		assertEquals(2, ads.getChildCount());
		// Tapping the second ad opens the pager at index 1 with both ad URLs in order.
		ads.getChildAt(1).performClick();
		Intent pager = shadowOf(a).getNextStartedActivity();
		assertEquals(ViewPagerActivity.class.getName(), pager.getComponent().getClassName());
		assertEquals(1, pager.getIntExtra("currentItem", -1));
		assertEquals(Arrays.asList(Constants.SERVER_URL + "img/ad1.png", Constants.SERVER_URL + "img/ad2.png"),
				pager.getStringArrayListExtra("photoUrls"));
	}

	@Test
	public void newerVersionDownloadsWithProgressAndAsksToInstall() throws Exception {
		final HomeFragmentActivty a = startMap();
		Dialog d = updateDialog(null);
		assertEquals("发现新版本", ((TextView) d.findViewById(R.id.dialog_title_two)).getText().toString());
		assertEquals("修复已知问题\n优化地图显示\n新增在线支付", ((TextView) d.findViewById(R.id.dialog_content_two)).getText().toString());
		// The download is started with external storage reported as mounted.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		d.findViewById(R.id.dialog_confirm_two).performClick();
		AlertDialog progress = ShadowAlertDialog.getLatestAlertDialog();
		ProgressBar bar = (ProgressBar) progress.findViewById(R.id.update_progress);
		waitFor(() -> shadowOf(a).peekNextStartedActivity() != null);
		Intent install = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		// The file must hold the full 32 × 1024 = 32768 bytes, with the bar at 100 and the
		// progress dialog closed by the time install is asked.
		assertEquals(32 * 1024, new File(install.getData().getPath()).length());
		assertEquals(100, bar.getProgress());
		assertFalse(progress.isShowing());
	}

	@Test
	public void updateCancelClosesOrQuitsWhenForced() throws Exception {
		HomeFragmentActivty a = startMap();
		Dialog optional = updateDialog(null);
		Button cancel = (Button) optional.findViewById(R.id.dialog_cancel_two);
		assertEquals("以后再说", cancel.getText().toString());
		cancel.performClick();
		assertFalse(optional.isShowing());
		assertFalse(a.isFinishing());
		// Setting isUpdate to "1" in the server's version data makes the next prompt forced; its
		// cancel button reads 退出, and tapping it finishes the earlier activity a as well as b.
		serverData().getAsJsonObject("version").addProperty("isUpdate", "1");
		HomeFragmentActivty b = Robolectric.buildActivity(HomeFragmentActivty.class).setup().get();
		cancel = (Button) updateDialog(optional).findViewById(R.id.dialog_cancel_two);
		assertEquals("退出", cancel.getText().toString());
		cancel.performClick();
		assertTrue(a.isFinishing() && b.isFinishing());
	}

	@Test
	public void nearbyForemenTabListsAndOpensDetail() throws Exception {
		final HomeFragmentActivty a = startMap();
		a.findViewById(R.id.factory_right).performClick();
		// Four foremen plus the footer row gives 5.
		waitFor(() -> list(a) != null && list(a).getCount() == 5);
		ListView lv = list(a);
		swipeUp(lv);
		// With four foremen there is no next page, so scrolling to the end leaves the load-more
		// footer hidden.
		assertEquals(View.GONE, a.findViewById(R.id.foot_layout).getVisibility());
		// Row 2 is found among the visible children by subtracting the first visible position.
		View row = lv.getChildAt(2 - lv.getFirstVisiblePosition());
		assertEquals("张伟", ((TextView) row.findViewById(R.id.name)).getText().toString());
		lv.performItemClick(row, 2, 2);
		Intent detail = shadowOf(a).getNextStartedActivity();
		assertEquals(ForemenDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("f3", detail.getStringExtra("contractorId"));
		// a volume key leaves the tab as it is; back returns to the map
		assertFalse(a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_UP)));
		assertEquals(View.VISIBLE, a.findViewById(R.id.map_right).getVisibility());
		a.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		assertEquals(View.VISIBLE, a.findViewById(R.id.factory_right).getVisibility());
		assertFalse(a.isFinishing());
	}

	@Test
	public void foremenNextPageSendsPageTwoAndFirstQueryTime() throws Exception {
		final String backend = Constants.SERVER_URL;
		final List<String[]> calls = new CopyOnWriteArrayList<String[]>();
		proxy = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		// Forwards each request's body to the same path on the backend and returns its reply
		// unchanged; for nearbyForemen it also records the decoded body, wrapped in & so whole
		// parameters can be matched, and the reply.
		proxy.createContext("/", ex -> {
			byte[] body = ex.getRequestBody().readAllBytes();
			HttpURLConnection c = (HttpURLConnection) new URL(backend + ex.getRequestURI().getPath().substring(1)).openConnection();
			c.setDoOutput(true);
			c.getOutputStream().write(body);
			byte[] reply = c.getInputStream().readAllBytes();
			if (ex.getRequestURI().getPath().equals("/nearbyForemen")) {
				calls.add(new String[] { "&" + URLDecoder.decode(new String(body, "UTF-8"), "UTF-8") + "&", new String(reply, "UTF-8") });
			}
			ex.sendResponseHeaders(200, reply.length);
			ex.getResponseBody().write(reply);
			ex.close();
		});
		proxy.start();
		// The backend URL is saved first, then SERVER_URL is pointed at the proxy so all app
		// traffic passes through it.
		Constants.SERVER_URL = "http://127.0.0.1:" + proxy.getAddress().getPort() + "/";
		JsonArray foremen = serverData().getAsJsonArray("foremen");
		for (int i = 1; i <= 8; i++) {// 12 foremen: a full page of 10, then 2
			JsonObject f = foremen.get(3).getAsJsonObject().deepCopy();
			f.addProperty("id", "g" + i);
			f.addProperty("lat", 40 + i * 0.01);
			foremen.add(f);
		}
		final HomeFragmentActivty a = startMap();
		// Call 0 comes from the map; the tab's first page is call 1 and its next page call 2.
		waitFor(() -> calls.size() == 1);// the map's own request
		a.findViewById(R.id.factory_right).performClick();
		waitFor(() -> list(a) != null && list(a).getCount() == 11);
		View foot = a.findViewById(R.id.foot_layout);
		assertEquals(View.GONE, foot.getVisibility());
		swipeUp(list(a));
		// The footer shows only once the list is scrolled to its end while another page exists.
		assertEquals(View.VISIBLE, foot.getVisibility());
		((View) foot.getParent()).performClick();
		((View) foot.getParent()).performClick();// a second tap while the page loads sends nothing
		waitFor(() -> list(a).getCount() == 13);
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(13, list(a).getCount());
		assertEquals(3, calls.size());
		// The second page must send page=2 together with the queryTime that the first page's reply
		// returned.
		String firstTime = JsonParser.parseString(calls.get(1)[1]).getAsJsonObject().get("queryTime").getAsString();
		assertTrue(calls.get(2)[0].contains("&page=2&"));
		assertTrue(calls.get(2)[0].contains("&queryTime=" + firstTime + "&"));
		// After the last page the footer stays hidden, even when scrolled to the end again.
		assertEquals(View.GONE, foot.getVisibility());
		swipeUp(list(a));
		assertEquals(View.GONE, foot.getVisibility());
	}

	@Test
	public void recreatedMapKeepsOneMapAndDropsTheOldActivity() throws Exception {
		loginOwner();
		ActivityController<HomeFragmentActivty> c = Robolectric.buildActivity(HomeFragmentActivty.class).setup();
		HomeFragmentActivty old = c.get();
		c.recreate();
		// After recreate, content holds a single child, and BaseApplication.activitys has swapped
		// the old instance for the new one.
		assertEquals(1, ((ViewGroup) c.get().findViewById(R.id.content)).getChildCount());
		assertFalse(BaseApplication.activitys.contains(old));
		assertTrue(BaseApplication.activitys.contains(c.get()));
	}

	@Test
	public void backTwiceWithinTwoSecondsLogsOut() throws Exception {
		HomeFragmentActivty a = startMap();
		// Event times are set directly; the first press at 10000 ms shows the exit hint.
		a.dispatchKeyEvent(new KeyEvent(10000, 10000, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0));
		assertEquals("再按一次退出程序", ShadowToast.getTextOfLatestToast());
		// 12500 − 10000 = 2500 ms is past the two-second window, so this press only restarts it
		// and the user stays logged in.
		a.dispatchKeyEvent(new KeyEvent(12500, 12500, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0));
		assertEquals("u1", Global.getUserId());
		assertFalse(a.isFinishing());
		// 13500 − 12500 = 1000 ms is inside the window: the login is cleared to user id "" and the
		// activity finishes.
		a.dispatchKeyEvent(new KeyEvent(13500, 13500, KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK, 0));
		assertEquals("", Global.getUserId());
		assertTrue(a.isFinishing());
	}
}
