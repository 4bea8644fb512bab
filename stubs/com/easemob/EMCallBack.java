// Stand-in for Easemob's chat SDK callback (a chat server's answer to a request).
package com.easemob;

public interface EMCallBack {
	void onSuccess();

	void onProgress(int progress, String status);

	void onError(int code, String message);
}
