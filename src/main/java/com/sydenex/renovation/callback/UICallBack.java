/*
 * Implemented by BaseActivity; implementers check the object's type with instanceof before
 * casting, since it may be a parsed reply or an error.
 */
package com.sydenex.renovation.callback;

/**
 * 网络请求回调：返回解析后的response，出错时为VolleyError
 */
public interface UICallBack {
	public void netBack(Object ob);
}
