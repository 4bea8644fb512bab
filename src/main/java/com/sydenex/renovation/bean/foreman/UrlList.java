/*
 * One photo's two addresses, the Serializable leaf of the PerformList to PicList photo tree; same
 * shape as AdvertisementDoc.
 */
package com.sydenex.renovation.bean.foreman;

import java.io.Serializable;

/**
 * 一张照片的缩略图和高清图地址
 */
public class UrlList implements Serializable {

	private static final long serialVersionUID = 1L;

	private String thumbnailUrl;
	private String HDUrl;

	public String getThumbnailUrl() {
		return thumbnailUrl;
	}

	public String getHDUrl() {
		return HDUrl;
	}

}
