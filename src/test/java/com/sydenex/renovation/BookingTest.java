/*
 * Exercises booking against the test backend: the appointment form's validation order through to
 * the stored home, paging in the foreman picker, and the reservation record's links to foreman
 * detail. Choices go through pick, which clicks a row in whatever AlertDialog opened last, and
 * submit, which taps commit and returns the latest toast, so each check relies on that tap raising
 * a fresh message.
 */
package com.sydenex.renovation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.sydenex.renovation.bean.NearbyForemenDoc;
import com.sydenex.renovation.ui.AppointmentActivity;
import com.sydenex.renovation.ui.ChoiseForemenActivity;
import com.sydenex.renovation.ui.ForemenDetailActivity;
import com.sydenex.renovation.ui.ReservationRecordActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class BookingTest extends AppTestBase {

	private static void pick(int position) {
		AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
		d.getListView().performItemClick(null, position, position);
	}

	private static String submit(AppointmentActivity a) {
		a.findViewById(R.id.frame_bottom_commit).performClick();
		return ShadowToast.getTextOfLatestToast();
	}

	@Test // each missing field refused in form order, then the home is added
	public void bookingFormRefusesEachMissingFieldThenAddsHome() throws Exception {
		loginOwner();
		final AppointmentActivity a = Robolectric.buildActivity(AppointmentActivity.class).setup().get();
		// Waiting for the four apartment types shows the form's first request has returned before
		// any submit.
		waitFor(() -> ((List<?>) ReflectionHelpers.getField(a, "apartmentList")).size() == 4);
		assertEquals("请选择工长", submit(a));

		a.findViewById(R.id.head_img).performClick();
		ShadowActivity.IntentForResult choose = shadowOf(a).getNextStartedActivityForResult();
		// 115 serves both as the request code for the picker and as its result code, checked
		// below.
		assertEquals(115, choose.requestCode);
		final ChoiseForemenActivity c = Robolectric.buildActivity(ChoiseForemenActivity.class, choose.intent).setup().get();
		final ListView foremen = (ListView) c.findViewById(R.id.list_view);
		waitFor(() -> foremen.getCount() == 5);
		foremen.performItemClick(null, 1, 1);
		assertEquals(115, shadowOf(c).getResultCode());
		Intent chosen = shadowOf(c).getResultIntent();
		NearbyForemenDoc f = (NearbyForemenDoc) chosen.getSerializableExtra("choise_foremen");
		// The two activities are built separately, so the picker's result intent is delivered to
		// the form directly; the chosen foreman's name then fills the form.
		shadowOf(a).receiveResult(choose.intent, 115, chosen);
		assertEquals(f.getName(), ((TextView) a.findViewById(R.id.appoint_name)).getText().toString());
		assertEquals(a.getString(R.string.add_province), submit(a));

		a.findViewById(R.id.location).performClick();
		// The area picker opens three dialogs in turn, province, city and district; indices 0, 0,
		// 1 give the text asserted below.
		pick(0);
		pick(0);
		pick(1);
		assertEquals("北京市 北京市 海淀区", ((TextView) a.findViewById(R.id.tv_area)).getText().toString());
		// Choosing the district triggers a community request; its two entries must arrive before
		// the community dialog can list them.
		waitFor(() -> ((List<?>) ReflectionHelpers.getField(a, "communityList")).size() == 2);
		assertEquals(a.getString(R.string.add_community_name), submit(a));
		a.findViewById(R.id.community_layout).performClick();
		assertEquals(2, ShadowAlertDialog.getLatestAlertDialog().getListView().getCount());
		pick(0);
		assertEquals("请填写您房屋所在房屋的详细地址", submit(a));
		((EditText) a.findViewById(R.id.detailed_address)).setText("6号楼502");
		assertEquals(a.getString(R.string.add_appartment), submit(a));
		a.findViewById(R.id.apartment_layout).performClick();
		pick(2);
		assertEquals("请填写您家的大概面积", submit(a));
		((EditText) a.findViewById(R.id.big_small)).setText("120");
		// villa selects the type stored as 2 below; this last commit has no toast check because
		// success finishes the activity.
		a.findViewById(R.id.villa).performClick();
		a.findViewById(R.id.frame_bottom_commit).performClick();
		waitFor(() -> a.isFinishing());
		// The new home is appended to the first owner's homes, so the last entry is read; fields
		// are joined with | to compare them in one string.
		JsonArray homes = serverData().getAsJsonArray("owners").get(0).getAsJsonObject().getAsJsonArray("homes");
		JsonObject h = homes.get(homes.size() - 1).getAsJsonObject();
		assertEquals("北京市,北京市,海淀区|学院小区|6号楼502|三室两厅|120|2|" + f.getContractorId(),
				String.join("|", h.get("address").getAsString(), h.get("community").getAsString(),
						h.get("specificAddress").getAsString(), h.get("apartment").getAsString(), h.get("area").getAsString(),
						h.get("type").getAsString(), h.get("foremanId").getAsString()));
	}

	@Test // a tap on the foremen picker's "more" footer loads page 2 instead of picking
	public void foremenPickerFooterLoadsNextPage() throws Exception {
		loginOwner();
		JsonArray fs = serverData().getAsJsonArray("foremen");
		// Eight copies of the fourth seeded foreman, each with a new id and a latitude 0.01 apart,
		// bring the total to 12: a first page of 10 plus the footer row gives 11, the second page
		// 13.
		for (int i = 1; i <= 8; i++) {
			JsonObject g = fs.get(3).getAsJsonObject().deepCopy();
			g.addProperty("id", "g" + i);
			g.addProperty("lat", 40 + i * 0.01);
			fs.add(g);
		}
		final ChoiseForemenActivity c = Robolectric.buildActivity(ChoiseForemenActivity.class).setup().get();
		final ListView list = (ListView) c.findViewById(R.id.list_view);
		waitFor(() -> list.getCount() == 11);
		// Position 10 is the footer; its own view is built and clicked, so the tap goes to its
		// click handler, not the list's item click.
		View foot = list.getAdapter().getView(10, null, list);
		foot.performClick();
		foot.performClick();// a second tap while the page loads sends nothing
		waitFor(() -> list.getCount() == 13);
		// The pause and extra idle give any duplicate page request time to land; the count staying
		// at 13 shows the second tap sent nothing.
		Thread.sleep(300);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(13, list.getCount());
		assertFalse(c.isFinishing());
		Set<String> ids = new HashSet<String>();
		for (int i = 0; i < 12; i++) {
			ids.add(((NearbyForemenDoc) list.getItemAtPosition(i)).getContractorId());
		}
		// Twelve distinct ids over the first twelve rows show page 2 repeats none of page 1.
		assertEquals(12, ids.size());
	}

	@Test // homes with their booked foremen; tap one opens that foreman's detail
	public void reservationRecordOpensBookedForeman() throws Exception {
		loginOwner();
		ReservationRecordActivity r = Robolectric.buildActivity(ReservationRecordActivity.class).setup().get();
		final ExpandableListView list = (ExpandableListView) r.findViewById(R.id.expandable_list_view);
		final ExpandableListAdapter ad = list.getExpandableListAdapter();
		waitFor(() -> ad.getGroupCount() == 4);
		// The header counts are checked against the seed data: 4 homes and 5 bookings in total.
		assertEquals("4", ((TextView) r.findViewById(R.id.decorate_num)).getText().toString());
		assertEquals("5", ((TextView) r.findViewById(R.id.appoint_num)).getText().toString());
		View group = ad.getGroupView(1, false, null, list);
		assertEquals("北京市东城区和平里5号楼102", ((TextView) group.findViewById(R.id.address)).getText().toString());
		assertEquals("2", ((TextView) group.findViewById(R.id.person_total)).getText().toString());
		// Child 1 of group 1 is the second foreman booked on the second home; both its middle and
		// right areas open the detail screen with the same id.
		View child = ad.getChildView(1, 1, false, null, list);
		assertEquals("李强", ((TextView) child.findViewById(R.id.name)).getText().toString());
		child.findViewById(R.id.mid_layout).performClick();
		Intent next = shadowOf(r).getNextStartedActivity();
		assertEquals(ForemenDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("f2", next.getStringExtra("contractorId"));
		child.findViewById(R.id.right_layout).performClick();
		assertEquals("f2", shadowOf(r).getNextStartedActivity().getStringExtra("contractorId"));
	}
}
