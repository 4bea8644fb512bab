/*
 * Read-only pair of image addresses; having no setters, it is filled only by reflective JSON
 * parsing.
 */
package com.sydenex.renovation.bean;

/**
 * 广告图片：缩略图和高清图地址
 */
public class AdvertisementDoc {

	private String thumbnailUrl;
	private String HDUrl;

	public String getThumbnailUrl() {
		return thumbnailUrl;
	}

	public String getHDUrl() {
		return HDUrl;
	}

}
