/*
 * Builds a non-cancelable two-button dialog with no title for offering an app update; its content
 * lines are joined with newlines, and a null array shows an empty body. Confirm dismisses the
 * dialog and then runs the callback. Cancel dismisses it and, only for a forced update, closes
 * every tracked activity through Global.logoutApplication. Because back-press cancel is off, the
 * owner must pick one of the two buttons.
 */
package com.sydenex.renovation.tools;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.TextView;

import com.sydenex.renovation.R;
import com.sydenex.renovation.callback.DialogCallBack;
import com.sydenex.renovation.constant.Global;

public class DialogUtil {

	/**
	 * 更新对话框：确定关闭并回调dialogBack；取消关闭，强制更新(isUpdate为"1")时退出应用
	 */
	public static void showUpdateDialog(Context context, String title, String[] lines, String okText, String cancelText,
			final String isUpdate, final DialogCallBack callBack) {
		final Dialog dialog = new Dialog(context);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.two_button_dialog);
		dialog.setCancelable(false);
		((TextView) dialog.findViewById(R.id.dialog_title_two)).setText(title);
		((TextView) dialog.findViewById(R.id.dialog_content_two)).setText(lines == null ? "" : TextUtils.join("\n", lines));
		Button ok = (Button) dialog.findViewById(R.id.dialog_confirm_two);
		Button cancel = (Button) dialog.findViewById(R.id.dialog_cancel_two);
		ok.setText(okText);
		cancel.setText(cancelText);
		ok.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				callBack.dialogBack();
			}
		});
		cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				dialog.dismiss();
				// Comparing with "1".equals accepts a null isUpdate, which counts as not forced.
				if ("1".equals(isUpdate)) {
					Global.logoutApplication();
				}
			}
		});
		dialog.show();
	}
}
