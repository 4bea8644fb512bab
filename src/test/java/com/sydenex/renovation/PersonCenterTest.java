/*
 * Checks the person center's header and links, and the decoration list with its expandable panels.
 * opened taps a view, asserts that the next started activity is the given screen, and returns the
 * intent for extra checks. row measures and lays the list out at 480 by 4000 pixels, so its
 * children exist, then looks a view up in the second child. The test calls row again after each
 * click so it reads the views as they are after that click.
 */
package com.sydenex.renovation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.sydenex.renovation.constant.Global;
import com.sydenex.renovation.ui.AppointmentActivity;
import com.sydenex.renovation.ui.HomeFragmentActivty;
import com.sydenex.renovation.ui.MoreActivity;
import com.sydenex.renovation.ui.ReservationRecordActivity;
import com.sydenex.renovation.ui.personcenter.ContractActivity;
import com.sydenex.renovation.ui.personcenter.MyDataActivity;
import com.sydenex.renovation.ui.personcenter.MyDecorateActivity;
import com.sydenex.renovation.ui.personcenter.PayOnlineActivity;
import com.sydenex.renovation.ui.personcenter.PayRecordActivity;
import com.sydenex.renovation.ui.personcenter.PersonCenterActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class PersonCenterTest extends AppTestBase {

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	private static Intent opened(Activity a, int id, Class<?> screen) {
		a.findViewById(id).performClick();
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(screen.getName(), i.getComponent().getClassName());
		return i;
	}

	// header, counters from decorationRecords, and each link's screen
	@Test
	public void headerCountersAndLinks() throws Exception {
		loginOwner();
		final PersonCenterActivity a = Robolectric.buildActivity(PersonCenterActivity.class).setup().get();
		assertEquals("陈先生", text(a, R.id.person_name));
		assertEquals("北京市朝阳区阳光家园3号楼201", text(a, R.id.address));
		// The counters come from a request, so the wait keys on the paid total and the other
		// counters are checked after it.
		waitFor(() -> text(a, R.id.have_pay).equals("119128"));
		assertEquals("1", text(a, R.id.constructing));
		assertEquals("1", text(a, R.id.had_over));
		assertEquals(View.VISIBLE, a.findViewById(R.id.message_num).getVisibility());
		assertEquals("2", text(a, R.id.message_num));
		opened(a, R.id.more, MoreActivity.class);
		opened(a, R.id.right_btn, MyDataActivity.class);
		opened(a, R.id.my_data, MyDataActivity.class);
		opened(a, R.id.pay_layout, PayRecordActivity.class);
		// The work and finish links pass state "2" and "3". The plain decoration entry passes no
		// state, which lists all four homes.
		assertEquals("2", opened(a, R.id.work_layout, MyDecorateActivity.class).getStringExtra("state"));
		assertEquals("3", opened(a, R.id.finish_layout, MyDecorateActivity.class).getStringExtra("state"));
		assertNull(opened(a, R.id.my_decoration, MyDecorateActivity.class).getStringExtra("state"));
		opened(a, R.id.reservation_record, ReservationRecordActivity.class);
		opened(a, R.id.contract_terms, ContractActivity.class);
		// The nearby entry opens the home screen and also sets a flag in Global.
		opened(a, R.id.nearby_factory, HomeFragmentActivty.class);
		assertTrue(Global.getNearbyForemen());
	}

	private static View row(MyDecorateActivity a, int id) {
		ListView list = (ListView) a.findViewById(R.id.list_view);
		// A ListView that has not been laid out has no child views, so getChildAt would return
		// null.
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 4000);
		return list.getChildAt(1).findViewById(id);
	}

	// homes by state, panels, chat with the foreman, pay, add
	@Test
	public void myDecorationStatesPanelsChatPayAdd() throws Exception {
		loginOwner();
		final MyDecorateActivity all = Robolectric.buildActivity(MyDecorateActivity.class).setup().get();
		// Without a state all four homes are listed, and with state "2" only one.
		waitFor(() -> text(all, R.id.decorate_num).equals("4"));
		assertEquals("5", text(all, R.id.appoint_num));
		Intent i = new Intent(RuntimeEnvironment.getApplication(), MyDecorateActivity.class).putExtra("state", "2");
		final MyDecorateActivity a = Robolectric.buildActivity(MyDecorateActivity.class, i).setup().get();
		waitFor(() -> text(a, R.id.decorate_num).equals("1"));
		// Panels start hidden. Tapping address opens the address panel. Tapping worker opens the
		// contact panel and hides the address detail. Tapping status shows the status text.
		assertEquals(View.GONE, row(a, R.id.show_layout).getVisibility());
		row(a, R.id.address).performClick();
		assertEquals(View.VISIBLE, row(a, R.id.show_layout).getVisibility());
		assertEquals("北京市朝阳区阳光家园3号楼201", ((TextView) row(a, R.id.show_address)).getText().toString());
		assertEquals(View.GONE, row(a, R.id.contact_layout).getVisibility());
		row(a, R.id.worker).performClick();
		assertEquals(View.VISIBLE, row(a, R.id.contact_layout).getVisibility());
		assertEquals("王建国", ((TextView) row(a, R.id.contact_name)).getText().toString());
		assertEquals("13900000001", ((TextView) row(a, R.id.contact_phone)).getText().toString());
		assertEquals(View.GONE, row(a, R.id.show_address).getVisibility());
		row(a, R.id.status).performClick();
		assertEquals("施工中", ((TextView) row(a, R.id.show_status)).getText().toString());
		assertEquals(View.VISIBLE, row(a, R.id.show_status).getVisibility());
		// The chat screen is started through the application context, so its intent is read from
		// the application's shadow after the main looper is idled.
		row(a, R.id.message).performClick();
		row(a, R.id.message);
		shadowOf(Looper.getMainLooper()).idle();
		Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("f1", chat.getStringExtra("userId"));
		// The chat intent is checked by resolving it through the package manager rather than by
		// its component.
		assertEquals("com.easemob.chat.ChatActivity",
				a.getPackageManager().resolveActivity(chat, 0).activityInfo.name);
		// Clearing the queue ensures that the next intent read is the one the pay tap started.
		shadowOf(a).clearNextStartedActivities();
		row(a, R.id.pay).performClick();
		Intent pay = shadowOf(a).getNextStartedActivity();
		assertEquals(PayOnlineActivity.class.getName(), pay.getComponent().getClassName());
		// The pay button passes the listed home's id, h3, the only home in state "2".
		assertEquals("h3", pay.getStringExtra("home_id"));
		opened(a, R.id.person_title_right, AppointmentActivity.class);
	}
}
