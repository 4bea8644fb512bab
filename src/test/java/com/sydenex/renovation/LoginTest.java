/*
 * Follows sign-in from start to finish: request a code for the owner's phone, read back the code
 * the test backend issued, submit it, then check that the screen closes, Global holds the user id
 * and the home screen was started. Both requests complete asynchronously, hence the two waits.
 */
package com.sydenex.renovation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.sydenex.renovation.constant.Global;
import com.sydenex.renovation.ui.HomeFragmentActivty;
import com.sydenex.renovation.ui.RegisterActivity;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.concurrent.Callable;

public class LoginTest extends AppTestBase {

	@Test
	public void codeThenLoginSavesOwnerAndOpensHome() throws Exception {
		final RegisterActivity activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		((EditText) activity.findViewById(R.id.username)).setText(OWNER_PHONE);
		activity.findViewById(R.id.get_code_btn).performClick();
		// The code exists only once the backend has handled the request, so the field can't be
		// filled before lastCode stops returning null.
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return server.lastCode(OWNER_PHONE) != null;
			}
		});
		((EditText) activity.findViewById(R.id.code)).setText(server.lastCode(OWNER_PHONE));
		activity.findViewById(R.id.submit).performClick();
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return activity.isFinishing();
			}
		});
		// The backend's owner has id u1, and login must leave it in Global.
		assertEquals("u1", Global.getUserId());
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(HomeFragmentActivty.class.getName(), next.getComponent().getClassName());
	}
}
