/*
 * One payment phase inside HomeInfo; all values are text, so test isPay with "0".equals rather
 * than numeric parsing.
 */
package com.sydenex.renovation.bean.personcenter;

/**
 * 付款阶段：phase 为 1-3，isPay 为 "0" 未付，time 为付款时间
 */
public class Schedule {

	private String phase;
	private String isPay;
	private String time;

	public String getPhase() {
		return phase;
	}

	public String getIsPay() {
		return isPay;
	}

	public String getTime() {
		return time;
	}

}
