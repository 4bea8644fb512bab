/*
 * Drives the registration screen to check how it refuses input: client-side checks that stop
 * before any request, a wrong code answered by the test backend, a backend that refuses to send a
 * code, and a backend that is gone. Each test builds its activity into the shared field that
 * submit and refused read, so it must be built before either helper runs. submit fills both fields
 * and taps submit. refused clears toasts first, so only the toast from its own click can match.
 */
package com.sydenex.renovation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.sun.net.httpserver.HttpServer;
import com.sydenex.renovation.constant.Constants;
import com.sydenex.renovation.ui.RegisterActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.net.InetSocketAddress;

public class LoginRulesTest extends AppTestBase {
	private RegisterActivity activity;

	private void submit(String phone, String code) {
		((EditText) activity.findViewById(R.id.username)).setText(phone);
		((EditText) activity.findViewById(R.id.code)).setText(code);
		activity.findViewById(R.id.submit).performClick();
	}

	/**
	 * Without the reset, the second button checked for a case could match the toast left by the
	 * first button and pass even if it showed nothing.
	 */
	private void refused(int button, String toast) {
		ShadowToast.reset();
		activity.findViewById(button).performClick();
		assertEquals(toast, ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void refusalsAndWrongCode() throws Exception {
		activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		// Each pair is a phone entry and the toast both buttons must give for it: an empty field
		// and a ten-digit number. The code field gets six digits so that only the phone check can
		// refuse.
		for (String[] c : new String[][] { { "", "请输入手机号" }, { "1380013800", "请输入正确的手机号" } }) {
			((EditText) activity.findViewById(R.id.username)).setText(c[0]);
			((EditText) activity.findViewById(R.id.code)).setText("123456");
			refused(R.id.submit, c[1]);
			// The get-code button must apply the same phone check as submit.
			refused(R.id.get_code_btn, c[1]);
		}
		// With a valid phone but no code, submit stops at the code check: no loading dialog is
		// created and the get-code button stays enabled.
		submit(OWNER_PHONE, "");
		assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
		assertTrue(activity.findViewById(R.id.get_code_btn).isEnabled());
		assertNull(ShadowDialog.getLatestDialog());
		// A wrong code does reach the backend, so the loading dialog shows at once. When the error
		// toast arrives, the dialog must be gone and the screen still open.
		submit(OWNER_PHONE, "000000");
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		assertFalse(activity.isFinishing());
	}

	@Test
	public void refusedCodeRequestToldAndButtonBack() throws Exception {
		// Port 0 lets the system pick a free port, which is read back below to build the server
		// address. The handler answers HTTP 200 with a refusal code in the JSON body, so the
		// screen must read the refusal from the body and toast its retinfo text.
		HttpServer refusing = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		refusing.createContext("/getcode", ex -> {
			byte[] reply = "{\"retcode\":\"100003\",\"retinfo\":\"发送过于频繁\"}".getBytes("UTF-8");
			ex.sendResponseHeaders(200, reply.length);
			ex.getResponseBody().write(reply);
			ex.close();
		});
		refusing.start();
		try {
			// Points the app's requests at the refusing server before the screen is built.
			Constants.SERVER_URL = "http://127.0.0.1:" + refusing.getAddress().getPort() + "/";
			activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
			((EditText) activity.findViewById(R.id.username)).setText(OWNER_PHONE);
			activity.findViewById(R.id.get_code_btn).performClick();
			waitFor(() -> "发送过于频繁".equals(ShadowToast.getTextOfLatestToast()));
			// After the refusal the button must be enabled again, so the user can ask for another
			// code.
			waitFor(() -> activity.findViewById(R.id.get_code_btn).isEnabled());
		} finally {
			// stop(0) releases the port at once, even when an assertion above has failed.
			refusing.stop(0);
		}
	}

	@Test
	public void stoppedServerShowsNoInternetAndDismissesLoading() throws Exception {
		activity = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		// Stopping the shared backend makes the login request fail at the network level. The
		// loading dialog must still be dismissed and the no_internet string shown, with the screen
		// left open.
		server.stop();
		submit(OWNER_PHONE, "123456");
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		waitFor(() -> !ShadowDialog.getLatestDialog().isShowing());
		assertEquals(activity.getString(R.string.no_internet), ShadowToast.getTextOfLatestToast());
		assertFalse(activity.isFinishing());
	}
}
