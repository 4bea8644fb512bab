/*
 * Runs an owner's keyword search end to end under Robolectric, using the stub location, map and
 * place data. The home map's search button opens SearchActivity. Keywords typed there are judged
 * by their toasts and the result list, and a picked place sends the home screen back with a bus
 * route. The home controller stays alive during the search and is revived with the route intent,
 * so one flow checks both screens. type waits for each keyword's toast, and icons lists the map's
 * picture markers in the order they were added.
 */
package com.sydenex.renovation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.sydenex.renovation.constant.Constants;
import com.sydenex.renovation.constant.Global;
import com.sydenex.renovation.ui.HomeFragmentActivty;
import com.sydenex.renovation.ui.SearchActivity;
import com.sydenex.renovation.ui.personcenter.PersonCenterActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SearchTest extends AppTestBase {

	/** The drawables of the map's picture markers (position, route start / terminal). */
	static List<Integer> icons(MapView map) {
		List<Integer> ids = new ArrayList<Integer>();
		// The map keeps its children in the order they were added. The stub's surface and logo are
		// not ImageViews, so only resource markers are listed.
		for (int i = 0; i < map.getChildCount(); i++) {
			if (map.getChildAt(i) instanceof ImageView) {
				ids.add(shadowOf(((ImageView) map.getChildAt(i)).getDrawable()).getCreatedFromResId());
			}
		}
		return ids;
	}

	private void type(EditText box, final String text, final String toast) throws Exception {
		box.setText(text);
		// The wait ends as soon as the latest toast has this text, so a keyword whose toast equals
		// the previous one's is not really waited for.
		waitFor(() -> toast.equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void keywordSearchedInOwnersCityAndPickedPlaceGetsBusRoute() throws Exception {
		loginOwner();
		fixAtBeijing();
		ActivityController<HomeFragmentActivty> home = Robolectric.buildActivity(HomeFragmentActivty.class).setup();
		// The stub names the city nearest the location, so this waits until Beijing's position has
		// reached the home screen.
		waitFor(() -> "北京市".equals(Global.getCity()));
		home.get().getSupportFragmentManager().findFragmentByTag(home.get().getString(R.string.home_map)).getView()
				.findViewById(R.id.search_btn).performClick();
		Intent open = shadowOf(home.get()).getNextStartedActivity();
		assertEquals(SearchActivity.class.getName(), open.getComponent().getClassName());
		home.pause().stop();
		ActivityController<SearchActivity> searching = Robolectric.buildActivity(SearchActivity.class, open).setup();
		SearchActivity search = searching.get();
		search.findViewById(R.id.person_center_btn).performClick();
		assertEquals(PersonCenterActivity.class.getName(), shadowOf(search).getNextStartedActivity().getComponent().getClassName());
		assertFalse(search.isFinishing());
		EditText box = (EditText) search.findViewById(R.id.search);
		type(box, "不存在的地方", "未找到结果");
		// 外滩 is listed only under 上海市, so nothing matches in the owner's city and the toast names
		// the city where it was found.
		type(box, "外滩", "在上海市,找到结果");
		final ListView list = (ListView) search.findViewById(R.id.list_view);
		type(box, "广场", "");
		assertEquals(3, list.getCount());// the address header and Beijing's two squares
		// getChildAt counts visible rows, so subtracting the first visible position reaches
		// adapter row 1, the first place after the header. 天安门广场 comes first because it is listed
		// before 中关村广场.
		View row = list.getChildAt(1 - list.getFirstVisiblePosition());
		assertEquals("天安门广场", ((TextView) row.findViewById(R.id.name)).getText().toString());
		list.performItemClick(row, 1, 1);
		Intent route = shadowOf(search).getNextStartedActivity();
		assertEquals(HomeFragmentActivty.class.getName(), route.getComponent().getClassName());
		assertTrue(route.getBooleanExtra("bus_route", false));
		// The chosen place's coordinates are left in the static Constants fields, where the home
		// screen can read them.
		assertEquals(39.9055, Constants.bus_lat, 1e-9);
		assertEquals(116.3976, Constants.bus_lng, 1e-9);
		home.newIntent(route).restart().resume();// singleTask: the map comes back with the intent
		final MapView map = (MapView) home.get().findViewById(R.id.bmapView);
		waitFor(() -> icons(map).contains(R.drawable.icon_en));
		// the location, started again on the way back, marks the owner at the route's start
		assertEquals(Arrays.asList(R.drawable.position, R.drawable.icon_st, R.drawable.icon_en), icons(map));
		// the foremen come back and their markers still open the detail after the route
		home.get().findViewById(R.id.near_fact_btn).performClick();
		waitFor(() -> HomeMapTest.markers(map).contains("刘洋"));
		HomeMapTest.marker(map, "刘洋").performClick();
		assertEquals("f4", shadowOf(home.get()).getNextStartedActivity().getStringExtra("contractorId"));
		// a search still running when the screen closes reaches it no more
		ShadowToast.reset();
		box.setText("不存在的地方");
		searching.pause().stop().destroy();
		// Idling runs what the search queued after the screen was destroyed. The reset above makes
		// a null toast mean that nothing reached the screen.
		shadowOf(Looper.getMainLooper()).idle();
		assertNull(ShadowToast.getTextOfLatestToast());
	}
}
