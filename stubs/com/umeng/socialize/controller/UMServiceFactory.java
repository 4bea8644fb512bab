// Stand-in for Umeng share's service factory (an outside service): gives share services and keeps the platforms the handlers added.
package com.umeng.socialize.controller;

import java.util.EnumSet;
import java.util.Set;

import com.umeng.socialize.bean.SHARE_MEDIA;

public class UMServiceFactory {
	static final Set<SHARE_MEDIA> added = EnumSet.noneOf(SHARE_MEDIA.class);

	public static UMSocialService getUMSocialService(String descriptor) {
		return new UMSocialService();
	}

	/** Called by the handlers' addToSocialSDK. */
	public static synchronized void addPlatform(SHARE_MEDIA media) {
		added.add(media);
	}
}
