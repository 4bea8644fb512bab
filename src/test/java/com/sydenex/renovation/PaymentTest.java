/*
 * Checks the online payment screen and the payment record list against the backend's seed homes h1
 * to h4, which have zero to three of their three phases paid. payOnline opens the payment screen
 * for one home and waits for its data to load. assertPaid checks each phase button in turn: paid
 * phases use pay_bg and can't be clicked, while unpaid ones use no_pay_bg and stay clickable. bg
 * gives the resource id that a view's background drawable was created from.
 */
package com.sydenex.renovation;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonArray;

import com.sydenex.renovation.ui.personcenter.PayOnlineActivity;
import com.sydenex.renovation.ui.personcenter.PayRecordActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class PaymentTest extends AppTestBase {
	private static final int[] PHASES = { R.id.left_btn, R.id.mid_btn, R.id.right_btn };

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	private static int bg(View v, int id) {
		return shadowOf(v.findViewById(id).getBackground()).getCreatedFromResId();
	}

	private PayOnlineActivity payOnline(String home) throws Exception {
		Intent i = new Intent(RuntimeEnvironment.getApplication(), PayOnlineActivity.class).putExtra("home_id", home);
		final PayOnlineActivity a = Robolectric.buildActivity(PayOnlineActivity.class, i).setup().get();
		// The contract number is filled from the response, so a non-empty value means the screen
		// has loaded.
		waitFor(() -> text(a.getWindow().getDecorView(), R.id.contract_id).length() > 0);
		return a;
	}

	private static void assertPaid(Activity a, int paid) {
		View d = a.getWindow().getDecorView();
		for (int p = 0; p < 3; p++) {
			// With paid = 2, phases 0 and 1 must be paid and unclickable, and phase 2 unpaid and
			// clickable.
			assertEquals(p < paid ? R.drawable.pay_bg : R.drawable.no_pay_bg, bg(d, PHASES[p]));
			assertEquals(p >= paid, a.findViewById(PHASES[p]).isClickable());
		}
	}

	// address, contract number, totals and the two paid phases of h3
	@Test
	public void payOnlineShowsHome() throws Exception {
		loginOwner();
		PayOnlineActivity a = payOnline("h3");
		View d = a.getWindow().getDecorView();
		assertEquals("北京市朝阳区阳光家园3号楼201", text(d, R.id.pay_address));
		assertEquals("HT2015010103", text(d, R.id.contract_id));
		// The amount still due is total minus paid: 66048 − 56128 = 9920.
		assertEquals("66048", text(d, R.id.total_money));
		assertEquals("56128", text(d, R.id.have_money));
		assertEquals("9920", text(d, R.id.to_pay));
		assertPaid(a, 2);
	}

	// 0, 1 and 3 paid phases (homes h1, h2, h4) marked on the payment screen
	@Test
	public void payOnlinePhaseMarking() throws Exception {
		loginOwner();
		assertPaid(payOnline("h1"), 0);
		assertPaid(payOnline("h2"), 1);
		assertPaid(payOnline("h4"), 3);
	}

	// each home's three phases, paid with the date or unpaid (h1..h4 have 0..3 paid)
	@Test
	public void payRecordListsPhases() throws Exception {
		loginOwner();
		JsonArray h1 = serverData().getAsJsonArray("owners").get(0).getAsJsonObject().getAsJsonArray("homes").get(0)
				.getAsJsonObject().getAsJsonArray("schedule");
		// Index 2 is removed before index 0. Removing 0 first would shift the list and leave index
		// 2 out of range.
		h1.remove(2);
		h1.remove(0);// h1 lists only its unpaid phase 2
		final PayRecordActivity a = Robolectric.buildActivity(PayRecordActivity.class).setup().get();
		final View d = a.getWindow().getDecorView();
		// The counters arrive with the response, so the wait keys on the home count of four.
		waitFor(() -> text(d, R.id.decorate_num).equals("4"));
		assertEquals("5", text(d, R.id.appoint_num));
		ListView list = (ListView) a.findViewById(R.id.list_view);
		String[][] dates = { {}, { "2015-03-02" }, { "2015-01-05", "2015-02-10" }, { "2014-10-01", "2014-11-15", "2014-12-20" } };
		int[][] cols = { { R.id.left_layout, R.id.left_time }, { R.id.mid_layout, R.id.mid_time }, { R.id.right_layout, R.id.right_time } };
		// Home h (0-based) has h paid phases. For example, row 2 shows its first two dates and
		// then one unpaid column, and its number reads 03. The trimmed h1 still shows three unpaid
		// columns.
		for (int h = 0; h < 4; h++) {
			View row = list.getAdapter().getView(h, null, list);
			assertEquals(String.format("%02d", h + 1), text(row, R.id.num));
			for (int p = 0; p < 3; p++) {
				assertEquals(p < h ? R.drawable.pay_bg : R.drawable.no_pay_bg, bg(row, cols[p][0]));
				assertEquals(p < h ? dates[h][p] : "未支付", text(row, cols[p][1]));
			}
		}
		// Rebinding the fully paid h4 row to h1 checks that every column is reset, so none keeps
		// h4's background or date.
		View recycled = list.getAdapter().getView(0, list.getAdapter().getView(3, null, list), list);// h1 in h4's row
		for (int p = 0; p < 3; p++) {
			assertEquals(R.drawable.no_pay_bg, bg(recycled, cols[p][0]));
			assertEquals("未支付", text(recycled, cols[p][1]));
		}
		assertEquals("北京市朝阳区望京花园1号楼1101", text(list.getAdapter().getView(3, null, list), R.id.address));
	}
}
