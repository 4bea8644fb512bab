// Stand-in for Umeng share's WeChat handler: adding it with setToCircle(true) lets postShare send to WeChat moments.
package com.umeng.socialize.weixin.controller;

import android.content.Context;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;

public class UMWXHandler {
	private boolean toCircle;

	/**
	 * Ignores appId and appSecret; Umeng's handler registers them with WeChat.
	 */
	public UMWXHandler(Context context, String appId, String appSecret) {
	}

	public void setToCircle(boolean toCircle) {
		this.toCircle = toCircle;
	}

	// only moments is a platform here
	public void addToSocialSDK() {
		if (toCircle) {
			UMServiceFactory.addPlatform(SHARE_MEDIA.WEIXIN_CIRCLE);
		}
	}
}
