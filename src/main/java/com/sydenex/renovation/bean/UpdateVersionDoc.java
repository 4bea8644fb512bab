/*
 * Read-only new-version details; DialogUtil.showUpdateDialog and DownApkUtil.downApk both treat
 * isUpdate "1" as forced and then disable cancelling.
 */
package com.sydenex.renovation.bean;

/**
 * 新版本信息：isUpdate 为 "1" 时强制更新，content 以分号分行
 */
public class UpdateVersionDoc {

	private String urlAddress;
	private String content;
	private String isUpdate;

	public String getUrlAddress() {
		return urlAddress;
	}

	public String getContent() {
		return content;
	}

	public String getIsUpdate() {
		return isUpdate;
	}

}
