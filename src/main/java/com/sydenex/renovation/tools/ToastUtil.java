/*
 * Shows short toasts, but only for a context whose class name matches
 * BaseApplication.currentActivity.
 */
package com.sydenex.renovation.tools;

import android.content.Context;
import android.widget.Toast;

import com.sydenex.renovation.BaseApplication;

public final class ToastUtil {
	public static void makeText(Context context,String msg){
		if(BaseApplication.currentActivity.equals(context.getClass().getName())){
			Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
		}
	}
	
	public static void showError(Context context){
		// Fixed request-failure text, shown under the same activity check.
		makeText(context,"请求失败，请稍后再试");
	}
}
