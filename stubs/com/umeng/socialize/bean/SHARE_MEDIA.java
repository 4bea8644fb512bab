// Stand-in for Umeng share's platform list: the two the app shares to.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	SMS, WEIXIN_CIRCLE
}
