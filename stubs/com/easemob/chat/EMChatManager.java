// Stand-in for Easemob's chat manager (a chat server): a small working replacement, accounts and messages kept in memory for the whole process.
package com.easemob.chat;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import android.text.TextUtils;
import android.util.Log;

import com.easemob.EMCallBack;
import com.easemob.exceptions.EaseMobException;

public class EMChatManager {
	private static final String TAG = "EMChatManager";
	private static final EMChatManager INSTANCE = new EMChatManager();

	private final Map<String, String> accounts = new HashMap<String, String>();
	private final List<Message> messages = new ArrayList<Message>();
	private String currentUser;

	public static EMChatManager getInstance() {
		return INSTANCE;
	}

	/** -1015: the account exists. */
	public synchronized void createAccountOnServer(String user, String password) throws EaseMobException {
		if (accounts.containsKey(user)) {
			throw new EaseMobException(-1015, "用户已存在");
		}
		accounts.put(user, password);
	}

	/** onError -1005 for an unknown user, -1006 for a wrong password. */
	public void login(String user, String password, EMCallBack callBack) {
		String known;
		synchronized (this) {
			known = accounts.get(user);
			if (known != null && known.equals(password)) {
				currentUser = user;
			}
		}
		if (EMChat.debugMode) {
			Log.d(TAG, "login " + user);
		}
		// The callback runs on the caller's thread before login returns, unlike Easemob's SDK,
		// whose login answers later from a thread of its own once the server replies.
		if (known == null) {
			callBack.onError(-1005, "用户不存在");
		} else if (!known.equals(password)) {
			callBack.onError(-1006, "密码错误");
		} else {
			callBack.onSuccess();
		}
	}

	/** Sends text from the logged-in user to user "to". */
	public synchronized Message sendText(String to, String text) {
		Message m = new Message(currentUser, to, text);
		messages.add(m);
		if (EMChat.debugMode) {
			Log.d(TAG, "send " + currentUser + " -> " + to + ": " + text);
		}
		return m;
	}

	/** The conversation between the logged-in user and user, oldest first. */
	public synchronized List<Message> getMessages(String user) {
		List<Message> list = new ArrayList<Message>();
		for (Message m : messages) {
			if ((TextUtils.equals(m.from, currentUser) && TextUtils.equals(m.to, user))
					|| (TextUtils.equals(m.from, user) && TextUtils.equals(m.to, currentUser))) {
				list.add(m);
			}
		}
		return list;
	}

	public static class Message {
		private String from;
		private String to;
		private String text;
		private long time;

		public Message(String from, String to, String text) {
			this.from = from;
			this.to = to;
			this.text = text;
			this.time = System.currentTimeMillis();
		}

		public String getFrom() {
			return from;
		}

		public String getTo() {
			return to;
		}

		public String getText() {
			return text;
		}

		public long getTime() {
			return time;
		}
	}
}
