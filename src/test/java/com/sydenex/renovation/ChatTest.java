/*
 * Checks the app's chat-account handling through the chat SDK, reading which account is logged in
 * by sending a probe message and taking its sender. One test creates an account from TestForChat
 * and then logs an existing one in through phone login; the other opens a conversation and checks
 * which activity the intent resolves to.
 */
package com.sydenex.renovation;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;

import com.easemob.chat.EMChatManager;
import com.sydenex.renovation.tools.chat.TestForChat;
import com.sydenex.renovation.ui.RegisterActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

public class ChatTest extends AppTestBase {

	private static String chatUser() {
		return EMChatManager.getInstance().sendText("probe", "?").getFrom();
	}

	private TestForChat typeName(String name) {
		TestForChat screen = Robolectric.buildActivity(TestForChat.class).setup().get();
		((EditText) screen.findViewById(R.id.edit1)).setText(name);
		return screen;
	}

	// account mode: new account (test1 button), and an existing one (-1015) after owner login
	@Test
	public void chatAccountFromTestScreenAndAfterLogin() throws Exception {
		// nanoTime keeps the account name new on every run.
		final String name = "c" + System.nanoTime();
		typeName(name).findViewById(R.id.test1).performClick();
		waitFor(() -> name.equals(chatUser()));

		// 139 followed by the last eight digits of nanoTime, zero-padded: 1234500000012 gives
		// 13900000012. The account is created first so the login meets an existing one.
		final String phone = String.format("139%08d", System.nanoTime() % 100000000L);
		EMChatManager.getInstance().createAccountOnServer(phone, phone);
		RegisterActivity login = Robolectric.buildActivity(RegisterActivity.class).setup().get();
		((EditText) login.findViewById(R.id.username)).setText(phone);
		login.findViewById(R.id.get_code_btn).performClick();
		waitFor(() -> server.lastCode(phone) != null);
		((EditText) login.findViewById(R.id.code)).setText(server.lastCode(phone));
		login.findViewById(R.id.submit).performClick();
		waitFor(() -> phone.equals(chatUser()));
	}

	@Test
	public void chatToOpensChatScreen() throws Exception {
		typeName("f1").findViewById(R.id.test2).performClick();
		// The chat screen is watched through the application's shadow rather than the test
		// screen's.
		waitFor(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
		Intent chat = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals("f1", chat.getStringExtra("userId"));
		assertEquals("com.easemob.chat.ChatActivity", RuntimeEnvironment.getApplication().getPackageManager()
				.resolveActivity(chat, 0).activityInfo.name);
	}
}
