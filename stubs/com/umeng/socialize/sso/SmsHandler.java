// Stand-in for Umeng share's SMS handler: adding it lets postShare open the SMS composer.
package com.umeng.socialize.sso;

import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.controller.UMServiceFactory;

public class SmsHandler {
	public void addToSocialSDK() {
		UMServiceFactory.addPlatform(SHARE_MEDIA.SMS);
	}
}
