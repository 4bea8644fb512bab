// Stand-in for Umeng share's service (an outside service): hands the share content to the SMS composer or to WeChat.
package com.umeng.socialize.controller;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMSocialService {
	private static final String WECHAT = "com.tencent.mm";
	private String shareContent;

	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}

	/** The app passes null as listener, so no callback is made. */
	public void postShare(Context context, SHARE_MEDIA media, Object listener) {
		synchronized (UMServiceFactory.class) {
			if (!UMServiceFactory.added.contains(media)) {
				return;
			}
		}
		if (media == SHARE_MEDIA.SMS) {
			Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:"));
			intent.putExtra("sms_body", shareContent);
			context.startActivity(intent);
		} else if (media == SHARE_MEDIA.WEIXIN_CIRCLE) {
			try {
				context.getPackageManager().getPackageInfo(WECHAT, 0);
			} catch (PackageManager.NameNotFoundException e) {
				return;
			}
			Intent intent = new Intent(Intent.ACTION_SEND);
			intent.setPackage(WECHAT);
			intent.setType("text/plain");
			intent.putExtra(Intent.EXTRA_TEXT, shareContent);
			context.startActivity(intent);
		}
	}
}
