/*
 * Read-only detail of one foreman, parsed as a single tree: the profile strings, then
 * performances, where each PerformList holds PicList groups of UrlList photos, plus AppraiseList
 * reviews. Either list is null when the reply omits it, so check before iterating.
 */
package com.sydenex.renovation.bean.foreman;

import java.util.List;

/**
 * 监理详情：在施工地和评价
 */
public class ForemanDetailDoc {

	private String headUrl;
	private String name;
	private String frequency;
	private String star;
	private String distance;
	private String year;
	private String homeTown;
	private List<PerformList> performances;
	private List<AppraiseList> appraise;

	public String getHeadUrl() {
		return headUrl;
	}

	public String getName() {
		return name;
	}

	public String getFrequency() {
		return frequency;
	}

	public String getStar() {
		return star;
	}

	public String getDistance() {
		return distance;
	}

	public String getYear() {
		return year;
	}

	public String getHomeTown() {
		return homeTown;
	}

	public List<PerformList> getPerformances() {
		return performances;
	}

	public List<AppraiseList> getAppraise() {
		return appraise;
	}

}
