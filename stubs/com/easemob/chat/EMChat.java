// Stand-in for Easemob's chat SDK entry point (a chat server): the replacement keeps all in memory, so there is nothing to set up.
package com.easemob.chat;

import android.content.Context;

public class EMChat {
	private static final EMChat INSTANCE = new EMChat();
	static boolean debugMode;

	public static EMChat getInstance() {
		return INSTANCE;
	}

	public void init(Context context) {
	}

	// 开启后 EMChatManager 记录登录和发送
	public void setDebugMode(boolean debug) {
		debugMode = debug;
	}
}
