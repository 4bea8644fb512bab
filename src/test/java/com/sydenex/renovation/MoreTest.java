/*
 * Checks the "more" area: MoreActivity's entries and the screens they open, invitations by SMS and
 * by a messaging app, the complaint form against the test backend, and the contract and
 * cooperation pages. text reads a TextView. tap clicks a view and returns the intent it started,
 * or null when nothing was started. dialer registers an activity that answers the hotline dial
 * intent; until one is registered, the call buttons start nothing. feedback reads the backend's
 * stored complaints by reflection.
 */
package com.sydenex.renovation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.widget.EditText;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.sydenex.renovation.ui.CooperationActivity;
import com.sydenex.renovation.ui.InviteFriendActivity;
import com.sydenex.renovation.ui.MoreActivity;
import com.sydenex.renovation.ui.personcenter.ContractActivity;
import com.sydenex.renovation.ui.personcenter.GoToCompalintActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.List;

import server.BackendServer;

public class MoreTest extends AppTestBase {

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/**
	 * Robolectric's getNextStartedActivity takes the intent off the queue, so each tap sees only
	 * what its own click started.
	 */
	private static Intent tap(Activity a, int id) {
		a.findViewById(id).performClick();
		return shadowOf(a).getNextStartedActivity();
	}

	/** Installs a dialer for the hotline and gives the intent it answers. */
	private static Intent dialer() {
		// The screens' intent is compared with filterEquals, so action and tel data must match
		// exactly. The package and class names only need to give the package manager something to
		// resolve to.
		Intent dial = new Intent(Intent.ACTION_DIAL, Uri.parse("tel:4000000000"));
		ResolveInfo r = new ResolveInfo();
		r.activityInfo = new ActivityInfo();
		r.activityInfo.packageName = "dialer";
		r.activityInfo.name = "dialer.Dial";
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).addResolveInfoForIntent(dial, r);
		return dial;
	}

	/**
	 * The backend keeps complaints in a private field named feedback; the unchecked cast assumes
	 * it holds JsonObject entries.
	 */
	@SuppressWarnings("unchecked")
	private List<JsonObject> feedback() throws Exception {
		Field f = BackendServer.class.getDeclaredField("feedback");
		f.setAccessible(true);
		return (List<JsonObject>) f.get(server);
	}

	// version, each entry's screen, hotline, and the update dialog
	@Test
	public void moreEntries() throws Exception {
		final MoreActivity a = Robolectric.buildActivity(MoreActivity.class).setup().get();
		assertEquals("V1.0", text(a, R.id.version_text));
		assertEquals(InviteFriendActivity.class.getName(), tap(a, R.id.invite_friend_layout).getComponent().getClassName());
		assertEquals(ContractActivity.class.getName(), tap(a, R.id.server_layout).getComponent().getClassName());
		assertEquals(CooperationActivity.class.getName(), tap(a, R.id.cooperation_layout).getComponent().getClassName());
		assertEquals(GoToCompalintActivity.class.getName(), tap(a, R.id.complaint_layout).getComponent().getClassName());
		// The dialer is registered just before the tap, so the call entry can resolve and its
		// intent can be compared.
		assertTrue(dialer().filterEquals(tap(a, R.id.call_layout)));
		a.findViewById(R.id.update_layout).performClick();
		// The update dialog appears only after a request, so the wait also needs its content view,
		// not just any dialog.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.dialog_content_two) != null);
		Dialog d = ShadowDialog.getLatestDialog();
		assertTrue(d.isShowing());
		assertEquals("修复已知问题\n优化地图显示\n新增在线支付", ((TextView) d.findViewById(R.id.dialog_content_two)).getText().toString());
		assertEquals("以后再说", ((TextView) d.findViewById(R.id.dialog_cancel_two)).getText().toString());
	}

	// SMS composer with the text; WeChat moments only once WeChat is installed
	@Test
	public void inviteBySmsAndWechat() throws Exception {
		InviteFriendActivity a = Robolectric.buildActivity(InviteFriendActivity.class).setup().get();
		Intent sms = tap(a, R.id.sms_layout);
		assertEquals(Intent.ACTION_SENDTO, sms.getAction());
		assertEquals("smsto", sms.getData().getScheme());
		assertEquals("ninini", sms.getStringExtra("sms_body"));
		// With the messaging app's package not yet installed, the moments entry starts nothing.
		assertNull(tap(a, R.id.friend_circle_layout));
		PackageInfo wx = new PackageInfo();
		wx.packageName = "com.tencent.mm";
		shadowOf(a.getPackageManager()).installPackage(wx);
		Intent moments = tap(a, R.id.friend_circle_layout);
		assertEquals("com.tencent.mm", moments.getPackage());
		assertEquals("ninini", moments.getStringExtra(Intent.EXTRA_TEXT));
	}

	// character count, sent and stored by the server, closes
	@Test
	public void complaintSent() throws Exception {
		loginOwner();
		final GoToCompalintActivity a = Robolectric.buildActivity(GoToCompalintActivity.class).setup().get();
		((EditText) a.findViewById(R.id.suggest_content)).setText("工期拖延了两周");
		// The counter shows typed characters against 200: the seven characters entered give 7/200.
		assertEquals("7/200", text(a, R.id.edit_num));
		a.findViewById(R.id.summit).performClick();
		waitFor(() -> a.isFinishing());
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());
		// The stored complaint must carry the logged-in owner's id, u1, and the text exactly as
		// typed.
		assertEquals("u1", feedback().get(0).get("userId").getAsString());
		assertEquals("工期拖延了两周", feedback().get(0).get("content").getAsString());
	}

	// an empty complaint is refused before sending; a blank one the server refuses, the screen stays
	@Test
	public void complaintRefusals() throws Exception {
		loginOwner();
		final GoToCompalintActivity a = Robolectric.buildActivity(GoToCompalintActivity.class).setup().get();
		// An empty field is refused on the client, so the toast is there at once without waiting.
		a.findViewById(R.id.summit).performClick();
		assertEquals("请输入要投诉的内容", ShadowToast.getTextOfLatestToast());
		((EditText) a.findViewById(R.id.suggest_content)).setText("   ");
		// Whitespace-only text gets past the client check and reaches the backend, which refuses
		// it. The screen stays open and nothing is stored.
		a.findViewById(R.id.summit).performClick();
		waitFor(() -> "请求失败，请稍后再试".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(a.isFinishing());
		assertTrue(feedback().isEmpty());
	}

	// contract and cooperation screens; the bottom call button dials the hotline; back closes
	@Test
	public void contractAndCooperation() throws Exception {
		ContractActivity c = Robolectric.buildActivity(ContractActivity.class).setup().get();
		assertEquals("合同条款", text(c, R.id.person_title_name));
		c.findViewById(R.id.person_title_back).performClick();
		assertTrue(c.isFinishing());
		CooperationActivity a = Robolectric.buildActivity(CooperationActivity.class).setup().get();
		assertEquals("商务合作", text(a, R.id.person_title_name));
		assertEquals("4000000000", text(a, R.id.contact_phone));
		// The first tap, before dialer registers a handler, starts nothing. The second must give
		// exactly the hotline intent.
		assertNull(tap(a, R.id.frame_bottom_call));
		assertTrue(dialer().filterEquals(tap(a, R.id.frame_bottom_call)));
		a.findViewById(R.id.person_title_back).performClick();
		assertTrue(a.isFinishing());
	}
}
