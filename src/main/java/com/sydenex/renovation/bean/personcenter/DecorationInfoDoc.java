/*
 * Summary figures for the personal decoration page: paid amount, decorations under construction,
 * completed decorations and system message count.
 */
package com.sydenex.renovation.bean.personcenter;

public class DecorationInfoDoc {

	/**
	 * Every figure is kept as a string, such as "1234.3", so callers must parse it before doing
	 * arithmetic or comparisons.
	 */
	private String paid;//: "1234.3",//已付款
	private String constructing;//12": "构建中装修个数"
	private String completed;//: "46": "竣工数"
	private String messageNum;//: 0 系统消息数
	
	
	
	public String getPaid() {
		return paid;
	}
	public void setPaid(String paid) {
		this.paid = paid;
	}
	public String getConstructing() {
		return constructing;
	}
	public void setConstructing(String constructing) {
		this.constructing = constructing;
	}
	public String getCompleted() {
		return completed;
	}
	public void setCompleted(String completed) {
		this.completed = completed;
	}
	public String getMessageNum() {
		return messageNum;
	}
	public void setMessageNum(String messageNum) {
		this.messageNum = messageNum;
	}
	
	
	
}
