/*
 * Single-method hook that DialogUtil.showUpdateDialog calls after dismissing the dialog on
 * confirm.
 */
package com.sydenex.renovation.callback;

/**
 * 对话框确认按钮回调
 */
public interface DialogCallBack {
	public void dialogBack();
}
