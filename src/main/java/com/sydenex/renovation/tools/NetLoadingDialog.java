/*
 * Wraps one non-cancelable loading dialog; loading and dismissDialog check isShowing first, so
 * repeated or unmatched calls do nothing.
 */
package com.sydenex.renovation.tools;

import android.app.Dialog;
import android.content.Context;

import com.sydenex.renovation.R;

/**
 * 网络请求时的加载对话框
 */
public class NetLoadingDialog {
	private Dialog dialog;

	public NetLoadingDialog(Context context) {
		dialog = new Dialog(context, R.style.loading_dialog);
		dialog.setContentView(R.layout.dialog_loading);
		dialog.setCancelable(false);
	}

	public void loading() {
		if (!dialog.isShowing()) {
			dialog.show();
		}
	}

	public void dismissDialog() {
		if (dialog.isShowing()) {
			dialog.dismiss();
		}
	}
}
