/*
 * Drives chat sign-in in two steps: initChatAccount runs ChatCreateAccountTask, and when creation
 * succeeds or reports the account already exists, it calls gotoLoginAccount, which logs in through
 * EMChatManager. Outcomes of both steps reach the single OnLoginFinishListenner, so set it before
 * calling initChatAccount.
 */
package com.sydenex.renovation.tools.chat;

import com.sydenex.renovation.bean.chat.ChatLoginInfo;
import com.easemob.EMCallBack;
import com.easemob.chat.EMChatManager;
import com.umeng.socialize.utils.Log;

public class ChatLoginTask {
	private String TAG = "ChatLoginTask";

	public interface OnLoginFinishListenner {
		public void onLoginSuccess();

		public void onLoginFailed(int errorCode, String errorMessage);
	}

	private OnLoginFinishListenner mOnLoginFinishListenner;

	public void setOnLoginFinishListenner(
			OnLoginFinishListenner onLoginFinishListenner) {
		mOnLoginFinishListenner = onLoginFinishListenner;
	}

	public void initChatAccount(final String userName, final String password) {
		Log.v(TAG, "initChatAccount start");
		// The credentials travel to the background task as a ChatLoginInfo.
		ChatLoginInfo chatLoginInfo = new ChatLoginInfo();
		chatLoginInfo.username = userName;
		chatLoginInfo.password = password;
		ChatCreateAccountTask chatCreateAccountTask = new ChatCreateAccountTask();
		chatCreateAccountTask
				.setOnCreateFinishListenner(new ChatCreateAccountTask.OnCreateFinishListenner() {
					@Override
					public void onCreateFinish(int errorCode) {
						Log.v(TAG, "onCreateFinish errorCode:" + errorCode);
						switch (errorCode) {
						// account already exists, or was just created
						case -1015:
						case 0:
							gotoLoginAccount(userName, password);
							break;
						// Any other code, including -1 for an empty username or password, ends the
						// flow with onLoginFailed and no login attempt.
						default:
							if (mOnLoginFinishListenner != null) {
								mOnLoginFinishListenner.onLoginFailed(errorCode, "create account failed");
							}
							break;
						}
					}
				});
		chatCreateAccountTask.execute(chatLoginInfo);
	}

	/**
	 * Can be called directly to skip account creation when the account is known to exist.
	 */
	public void gotoLoginAccount(String userName, String password) {
		EMChatManager.getInstance().login(userName, password, new EMCallBack() {

			@Override
			public void onSuccess() {
				if (mOnLoginFinishListenner != null) {
					mOnLoginFinishListenner.onLoginSuccess();
				}
			}

			@Override
			public void onProgress(int progress, String status) {
			}

			@Override
			public void onError(int code, String message) {

				Log.d(TAG, "登陆聊天服务器失败！");
				if (mOnLoginFinishListenner != null) {
					// Passes the chat server's code and message through unchanged.
					mOnLoginFinishListenner.onLoginFailed(code, message);
				}
				switch (code) {
				default:
					break;
				}

			}
		});
	}
}
