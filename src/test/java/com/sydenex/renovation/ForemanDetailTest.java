/*
 * Drives ForemenDetailActivity against the test backend: its info, works and comment tabs, posting
 * a rated comment, and booking with zero, one or several homes. open waits until both personList
 * and the name field are filled, marking the detail reply as handled; post sends form requests
 * straight to the server with HttpURLConnection, outside the app, to set up logins or homes.
 */
package com.sydenex.renovation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.sydenex.renovation.bean.LoginDoc;
import com.sydenex.renovation.bean.foreman.AppraiseList;
import com.sydenex.renovation.constant.Constants;
import com.sydenex.renovation.constant.Global;
import com.sydenex.renovation.ui.ForemenDetailActivity;
import com.sydenex.renovation.ui.SeeConstructionActivity;
import com.sydenex.renovation.ui.SelectMyDecrationActivity;
import com.sydenex.renovation.ui.ViewPagerActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.List;
import java.util.Scanner;

public class ForemanDetailTest extends AppTestBase {

	private ForemenDetailActivity open(String id) throws Exception {
		final ForemenDetailActivity a = Robolectric.buildActivity(ForemenDetailActivity.class,
				new Intent().putExtra("contractorId", id)).setup().get();
		waitFor(() -> ReflectionHelpers.getField(a, "personList") != null && text(a, R.id.appoint_name).length() > 0);
		return a;
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private String post(String method, String... kv) throws Exception {
		StringBuilder b = new StringBuilder();
		// Arguments are key/value pairs; only values are URL-encoded and every pair ends with &,
		// e.g. post("m", "a", "x y") sends a=x+y&.
		for (int i = 0; i < kv.length; i += 2) {
			b.append(kv[i]).append('=').append(URLEncoder.encode(kv[i + 1], "UTF-8")).append('&');
		}
		HttpURLConnection c = (HttpURLConnection) new URL(Constants.SERVER_URL + method).openConnection();
		c.setDoOutput(true);
		c.getOutputStream().write(b.toString().getBytes("UTF-8"));
		// The \A delimiter makes Scanner return the whole reply body as one token.
		return new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A").next();
	}

	private JsonObject home(int i) {
		JsonObject data = serverData();
		// Index i follows the order the server stores homes in; a home added by addDecoration
		// lands at the end.
		return data.getAsJsonArray("owners").get(0).getAsJsonObject().getAsJsonArray("homes").get(i).getAsJsonObject();
	}

	@Test // info, works -> photo groups -> pager, comments toggle
	public void showsInfoWorksAndComments() throws Exception {
		loginOwner();
		ForemenDetailActivity a = open("f1");
		assertEquals("王建国", text(a, R.id.appoint_name));
		assertEquals("湖南长沙", text(a, R.id.home_town));
		// The works tab label carries the number of works, 2 here.
		assertEquals("正在施工(2)", text(a, R.id.foremen_work_btn));
		ListView works = (ListView) a.findViewById(R.id.work_view);
		works.performItemClick(null, 0, 0);
		Intent see = shadowOf(a).getNextStartedActivity();
		SeeConstructionActivity s = Robolectric.buildActivity(SeeConstructionActivity.class, see).setup().get();
		assertEquals("北京市朝阳区阳光家园3号楼201", text(s, R.id.community_name));
		ListView groups = (ListView) s.findViewById(R.id.list_view);
		// Two photo groups; tapping the second opens the pager at its first photo, with three URLs
		// rooted at the current SERVER_URL.
		assertEquals(2, groups.getCount());
		groups.performItemClick(null, 1, 1);
		Intent pager = shadowOf(s).getNextStartedActivity();
		List<String> urls = pager.getStringArrayListExtra("photoUrls");
		assertEquals(0, pager.getIntExtra("currentItem", -1));
		assertEquals(Constants.SERVER_URL + "img/f1w1c.png", urls.get(0));
		assertEquals(3, urls.size());
		ViewPagerActivity v = Robolectric.buildActivity(ViewPagerActivity.class, pager).setup().get();
		assertEquals(3, ((ViewPager) v.findViewById(R.id.viewpage_viewpager)).getAdapter().getCount());

		// Comment tab; each row's top area toggles its say_layout between visible and gone.
		a.findViewById(R.id.foremen_comment_btn).performClick();
		assertEquals("评价详情(2)", text(a, R.id.foremen_comment_btn));
		ListView comments = (ListView) a.findViewById(R.id.comment_view);
		View row = comments.getAdapter().getView(0, null, comments);
		assertTrue(((TextView) row.findViewById(R.id.owner)).getText().toString().contains("工期准时"));
		row.findViewById(R.id.top_layout).performClick();
		assertEquals(View.VISIBLE, row.findViewById(R.id.say_layout).getVisibility());
		row.findViewById(R.id.top_layout).performClick();
		assertEquals(View.GONE, row.findViewById(R.id.say_layout).getVisibility());
	}

	@Test // a comment without a rating is refused, with one it is posted
	public void commentNeedsRating() throws Exception {
		loginOwner();
		final ForemenDetailActivity a = open("f2");
		// The first tap only opens the comment form, shown by the button text changing; later taps
		// submit.
		a.findViewById(R.id.submit_layout).performClick();
		assertEquals("提交评价", text(a, R.id.go_to_comment));
		((EditText) a.findViewById(R.id.common_content)).setText("很专业");
		a.findViewById(R.id.submit_layout).performClick();
		// Text without a rating is refused at once, with the toast present right after the tap.
		assertEquals("请选择等级", ShadowToast.getTextOfLatestToast());
		((RatingBar) a.findViewById(R.id.common_rating)).setRating(4);
		a.findViewById(R.id.submit_layout).performClick();
		waitFor(() -> "提交成功".equals(ShadowToast.getTextOfLatestToast()));
		// After posting, the comment count reaches 2 and the new comment heads commentList with
		// rating 4 stored as the string "4".
		waitFor(() -> text(a, R.id.foremen_comment_btn).equals("评价详情(2)"));
		List<AppraiseList> list = ReflectionHelpers.getField(a, "commentList");
		assertEquals("很专业", list.get(0).getContent());
		assertEquals("4", list.get(0).getStart());
	}

	@Test // the owner's one home is booked directly; with none the owner is told
	public void booksTheOneHomeOrTellsThereIsNone() throws Exception {
		loginOwner();
		ForemenDetailActivity a = open("f1");
		a.findViewById(R.id.frame_bottom_appoint).performClick();
		waitFor(() -> "预约成功".equals(ShadowToast.getTextOfLatestToast()));
		// The owner's single home already booked f3; booking appends f1 after it.
		assertEquals("[\"f3\",\"f1\"]", home(0).get("booked").toString());

		String phone = "13911112222";
		// A fresh phone gets a code and logs in through raw posts; the reply's doc is saved as the
		// current login, and this owner has no homes.
		post("getcode", "phone", phone);
		String login = post("login", "username", phone, "code", server.lastCode(phone));
		Global.saveLoginData(new Gson().fromJson(JsonParser.parseString(login).getAsJsonObject().get("doc"), LoginDoc.class));
		open("f1").findViewById(R.id.frame_bottom_appoint).performClick();
		assertEquals("您暂无任何房屋需要预约", ShadowToast.getTextOfLatestToast());
	}

	@Test // with several homes the owner picks one
	public void picksOneOfSeveralHomes() throws Exception {
		loginOwner();
		// Adds a home for u1 that already books f4, so the owner now has several homes and booking
		// f2 opens the picker.
		post("addDecoration", "userId", "u1", "foremanId", "f4", "address", "北京市,北京市,朝阳区",
				"community", "望京花园", "specificAddress", "2号楼302", "apartment", "两室一厅", "area", "90", "type", "1");
		ForemenDetailActivity a = open("f2");
		a.findViewById(R.id.frame_bottom_appoint).performClick();
		Intent pick = shadowOf(a).getNextStartedActivity();
		SelectMyDecrationActivity s = Robolectric.buildActivity(SelectMyDecrationActivity.class, pick).setup().get();
		ListView homes = (ListView) s.findViewById(R.id.list_view);
		assertEquals(2, homes.getCount());
		View row = homes.getAdapter().getView(1, null, homes);
		assertEquals("北京市朝阳区望京花园2号楼302", ((TextView) row.findViewById(android.R.id.text1)).getText().toString());
		homes.performItemClick(row, 1, 1);
		// 117 is the picker's result code; the result is delivered to the detail screen directly.
		assertEquals(117, shadowOf(s).getResultCode());
		shadowOf(a).receiveResult(pick, 117, shadowOf(s).getResultIntent());
		waitFor(() -> "预约成功".equals(ShadowToast.getTextOfLatestToast()));
		// Only the chosen home, stored at index 4, gains f2; home 0 keeps just f3.
		assertEquals("[\"f4\",\"f2\"]", home(4).get("booked").toString());
		assertEquals("[\"f3\"]", home(0).get("booked").toString());
	}
}
