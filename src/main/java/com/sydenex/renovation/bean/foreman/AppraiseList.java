/*
 * Read-only review entry inside ForemanDetailDoc; GeneralUtils.splitTodate can cut its time text
 * down to the part before the first space.
 */
package com.sydenex.renovation.bean.foreman;

/**
 * 评价：start 为整数星级，time 为 yyyy-MM-dd HH:mm:ss
 */
public class AppraiseList {

	private String start;
	private String time;
	private String name;
	private String content;

	public String getStart() {
		return start;
	}

	public String getTime() {
		return time;
	}

	public String getName() {
		return name;
	}

	public String getContent() {
		return content;
	}

}
