/*
 * Exercises the profile editor opened from the person center: name, address and sex edits, plus a
 * head photo taken from the gallery or the camera, then cropped and uploaded to the test backend.
 * owner reads one field of the backend's first owner, which is how the tests see what submit
 * stored. Media is registered under the authority media for the camera path; its call returns a
 * file uri built from the path it is given, and every other operation returns null or 0. pickVia
 * opens the head-photo choice dialog and taps one of its buttons.
 */
package com.sydenex.renovation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.widget.EditText;
import android.widget.TextView;

import com.sydenex.renovation.constant.Global;
import com.sydenex.renovation.ui.personcenter.MyDataActivity;
import com.sydenex.renovation.ui.personcenter.PersonCenterActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity.IntentForResult;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;

import java.io.File;


public class MyDataTest extends AppTestBase {

	/**
	 * Reads the backend's live data, so it reflects what the editor's submit changed.
	 */
	private String owner(String key) throws Exception {
		return serverData().getAsJsonArray("owners").get(0).getAsJsonObject().get(key).getAsString();
	}

	/** The media scanner the camera intent's file uri goes through (it keeps the file's uri). */
	public static class Media extends ContentProvider {
		/**
		 * The path passed as arg comes back as a file uri under EXTRA_STREAM.
		 */
		public Bundle call(String method, String arg, Bundle extras) {
			Bundle b = new Bundle();
			b.putParcelable(Intent.EXTRA_STREAM, Uri.fromFile(new File(arg)));
			return b;
		}
		public boolean onCreate() { return true; }
		public Cursor query(Uri u, String[] p, String s, String[] a, String o) { return null; }
		public String getType(Uri u) { return null; }
		public Uri insert(Uri u, ContentValues v) { return null; }
		public int delete(Uri u, String s, String[] a) { return 0; }
		public int update(Uri u, ContentValues v, String s, String[] a) { return 0; }
	}

	private static void edit(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	/**
	 * Tapping the head image shows a choice dialog. Its button starts a picker for a result, and
	 * that request is returned so the test can answer it.
	 */
	private static IntentForResult pickVia(MyDataActivity a, int button) {
		a.findViewById(R.id.head_img).performClick();
		ShadowDialog.getLatestDialog().findViewById(button).performClick();
		return shadowOf(a).getNextStartedActivityForResult();
	}

	// name, address, sex and a cropped head photo (gallery, then camera) uploaded; header refreshed
	@Test
	public void changesAndHeadPhotoUploadedAndHeaderRefreshed() throws Exception {
		loginOwner();
		PersonCenterActivity pc = Robolectric.buildActivity(PersonCenterActivity.class).setup().get();
		pc.findViewById(R.id.my_data).performClick();
		IntentForResult open = shadowOf(pc).getNextStartedActivityForResult();
		// The person center opens the editor with request code 116. The editor later finishes with
		// 116 as its result code, and feeding that back makes the person center refresh its
		// header.
		assertEquals(116, open.requestCode);
		final MyDataActivity a = Robolectric.buildActivity(MyDataActivity.class, open.intent).setup().get();
		edit(a, R.id.name_edit, "陈大明");
		edit(a, R.id.address_edit, "北京市海淀区学院小区6号楼402");
		a.findViewById(R.id.sex_women).performClick();
		Uri picked = Uri.parse("content://media/external/images/media/7");
		IntentForResult gallery = pickVia(a, R.id.gallery);
		assertEquals(Intent.ACTION_PICK, gallery.intent.getAction());
		// Answering the gallery with a content uri must start a crop of that same uri.
		shadowOf(a).receiveResult(gallery.intent, Activity.RESULT_OK, new Intent().setData(picked));
		IntentForResult crop = shadowOf(a).getNextStartedActivityForResult();
		assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
		assertEquals(picked, crop.intent.getData());
		// The camera path needs mounted external storage and the media provider in place before
		// its button is tapped.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		Robolectric.setupContentProvider(Media.class, "media");
		IntentForResult camera = pickVia(a, R.id.camera);
		Uri shot = camera.intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
		// The camera returns no data intent, so the crop can only be started from the output uri
		// the editor put in EXTRA_OUTPUT itself.
		shadowOf(a).receiveResult(camera.intent, Activity.RESULT_OK, null);
		crop = shadowOf(a).getNextStartedActivityForResult();
		assertEquals(shot, crop.intent.getData());
		// The crop result carries a 180x180 bitmap under "data", which becomes the uploaded head
		// photo.
		shadowOf(a).receiveResult(crop.intent, Activity.RESULT_OK,
				new Intent().putExtra("data", Bitmap.createBitmap(180, 180, Bitmap.Config.ARGB_8888)));
		a.findViewById(R.id.submit).performClick();
		waitFor(() -> a.isFinishing());
		assertEquals(116, shadowOf(a).getResultCode());
		assertEquals("陈大明", owner("name"));
		assertEquals("北京市海淀区学院小区6号楼402", owner("address"));
		// Choosing sex_women is stored as "1", both on the backend and in Global.
		assertEquals("1", owner("sex"));
		// The backend stores uploads under names that start with the user id, u1 here, while the
		// local head url points at a file.
		assertTrue(owner("head").startsWith("upload/u1_"));
		assertEquals("1", Global.getSex());
		assertTrue(Global.getHeadImgUrl().startsWith("file://"));
		// Passing result 116 back to the person center must refresh its name and address from the
		// new values.
		shadowOf(pc).receiveResult(open.intent, 116, null);
		assertEquals("陈大明", ((TextView) pc.findViewById(R.id.person_name)).getText().toString());
		assertEquals("北京市海淀区学院小区6号楼402", ((TextView) pc.findViewById(R.id.address)).getText().toString());
	}

	// only changed fields are sent (trimmed text, sex toggled back), the server keeps the rest
	@Test
	public void onlyChangedFieldsSent() throws Exception {
		loginOwner();
		// Local values are set to what the form will end with, so address and sex count as
		// unchanged even though the backend holds different ones.
		Global.saveAddress("旧地址");
		Global.saveSex("1");
		final MyDataActivity a = Robolectric.buildActivity(MyDataActivity.class).setup().get();
		edit(a, R.id.name_edit, "陈大明");
		// Leading and trailing spaces are trimmed before comparing, so this equals the saved
		// address and is not sent.
		edit(a, R.id.address_edit, " 旧地址  ");
		// Toggling to men and back to women returns sex to the saved "1", so it is not sent
		// either.
		a.findViewById(R.id.sex_men).performClick();
		a.findViewById(R.id.sex_women).performClick();
		a.findViewById(R.id.submit).performClick();
		waitFor(() -> a.isFinishing());
		assertEquals("陈大明", owner("name"));
		// The backend keeps its seed address, sex "0" and head, which shows that only the name
		// went out. Global likewise keeps its local address and sex.
		assertEquals("北京市朝阳区阳光家园3号楼201", owner("address"));
		assertEquals("0", owner("sex"));
		assertEquals("img/owner_u1.png", owner("head"));
		assertEquals("陈大明", Global.getUserName());
		assertEquals("旧地址", Global.getAddress());
		assertEquals("1", Global.getSex());
	}
}
