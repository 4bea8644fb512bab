/*
 * Broadcast entry point for chat actions that dispatches on an int mode extra. Mode 0 creates the
 * chat account if needed and logs in from the username and password extras. Mode 1 opens a chat
 * screen for the chatto extra, and mode 2 is accepted but does nothing.
 */
package com.sydenex.renovation.tools.chat;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.Log;

public class ChatReceiver extends BroadcastReceiver {

	private String TAG = "ChatReceiver";
	public static final String EXTRAS_NAME_MODE = "chat_receiver_mode";
	public static final String EXTRAS_NAME_USERNAME = "chat_receiver_username";
	public static final String EXTRAS_NAME_PASSWORD = "chat_receiver_password";
	public static final String EXTRAS_NAME_CHATTO = "chat_receiver_chatto";

	public static final int CHAT_RECIEVER_MODE_ACCOUNT_COMPLETE = 0;// 注册时使用
	public static final int CHAT_RECIEVER_MODE_CHAT_TO = 1;// 主动发起对话
	public static final int CHAT_RECIEVER_MODE_CHAT_FROM = 2;// 别人询问

	@Override
	public void onReceive(Context context, Intent intent) {
		Log.v(TAG, "ChatReceiver onReceive" + intent);
		if (intent != null) {
			// A missing mode extra reads as -1, which matches no case, so the broadcast is
			// ignored.
			int mode = intent.getIntExtra(EXTRAS_NAME_MODE, -1);
			switch (mode) {
			// 完成用户创建
			case CHAT_RECIEVER_MODE_ACCOUNT_COMPLETE:
				String username = intent.getStringExtra(EXTRAS_NAME_USERNAME);
				String password = intent.getStringExtra(EXTRAS_NAME_PASSWORD);
				Log.v(TAG, "ChatReceiver onReceive" + username);
				// Both credentials must be non-empty; otherwise no account work starts.
				if (!TextUtils.isEmpty(username) && !TextUtils.isEmpty(password)) {
					completeAccount(username, password);
				}
				break;

			// 主动发起对话
			case CHAT_RECIEVER_MODE_CHAT_TO:
				String chatTo = intent.getStringExtra(EXTRAS_NAME_CHATTO);
				// An empty or missing target skips opening the chat screen.
				if (!TextUtils.isEmpty(chatTo)) {
					startChatTo(context, chatTo);
				}
				break;

			// 别人询问
			case CHAT_RECIEVER_MODE_CHAT_FROM:
				break;
			}
		}
	}

	private void completeAccount(String userName, String password) {
		Log.v(TAG, "ChatReceiver completeAccount start");
		// The listener only logs, so results are visible in logcat alone.
		ChatLoginTask chatLoginTask = new ChatLoginTask();
		chatLoginTask
				.setOnLoginFinishListenner(new ChatLoginTask.OnLoginFinishListenner() {
					@Override
					public void onLoginSuccess() {
						Log.v(TAG, "ChatReceiver completeAccount success");
					}

					@Override
					public void onLoginFailed(int errorCode, String errorMessage) {
						Log.v(TAG, "ChatReceiver completeAccount failed:"
								+ errorCode + ";message:" + errorMessage);
					}
				});
		chatLoginTask.initChatAccount(userName, password);
	}

	private void startChatTo(Context context, String chatTo) {
		// Implicit intent, resolved by an activity that declares this action with the default
		// category; userId carries the chat partner.
		Intent intent = new Intent("com.sydenex.renovation.ACTION.CHAT");
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		intent.putExtra("userId", chatTo);
		intent.putExtra("chatType", 0);
		// Required because the receiver's context is not an activity, and starting an activity
		// from such a context needs a new task.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
	}
}
