/*
 * Background task that registers a username and password on the EaseMob chat server and hands a
 * numeric result to a listener on the main thread. Set the listener before execute(); the result
 * is 0 on success, -1 for missing input, or the EaseMob error code.
 */
package com.sydenex.renovation.tools.chat;

import android.os.AsyncTask;
import android.text.TextUtils;

import com.sydenex.renovation.bean.chat.ChatLoginInfo;
import com.easemob.chat.EMChatManager;
import com.easemob.exceptions.EaseMobException;

/**
 * @describe 创建聊天服务器账号
 *
 */
public class ChatCreateAccountTask extends
		AsyncTask<ChatLoginInfo, Object, Integer> {

	private ChatLoginInfo mChatLoginInfo;

	public interface OnCreateFinishListenner {
		public void onCreateFinish(int errorCode);

	}

	private OnCreateFinishListenner mOnCreateFinishListenner;

	public void setOnCreateFinishListenner(
			OnCreateFinishListenner onCreateFinishListenner) {
		mOnCreateFinishListenner = onCreateFinishListenner;
	}

	@Override
	protected Integer doInBackground(ChatLoginInfo... loginInfoArray) {
		// Only the first element of the varargs array is used.
		mChatLoginInfo = loginInfoArray[0];
		return init(loginInfoArray[0]);
	}

	@Override
	protected void onCancelled() {
		super.onCancelled();
	}

	@Override
	protected void onPostExecute(Integer result) {
		super.onPostExecute(result);
		// Runs on the UI thread after doInBackground; with no listener set, the result is dropped.
		if (mOnCreateFinishListenner != null) {
			mOnCreateFinishListenner.onCreateFinish(result);
		}
	}

	private int init(ChatLoginInfo loginInfo) {
		int errorCode = 0;
		if (loginInfo == null || TextUtils.isEmpty(loginInfo.username)
				|| TextUtils.isEmpty(loginInfo.password)) {
			errorCode = -1;
		} else {
			try {
				EMChatManager.getInstance().createAccountOnServer(
						loginInfo.username, loginInfo.password);
			} catch (EaseMobException e) {
				// Exceptions other than EaseMobException leave errorCode at 0.
				errorCode = e.getErrorCode();
			} catch (Exception e) {

			}
		}
		return errorCode;
	}

}
