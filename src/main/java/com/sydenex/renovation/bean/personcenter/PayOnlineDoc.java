/*
 * Payment details for one renovation contract: address with door number, contract order number,
 * total amount and the state of the online payment stages.
 */
package com.sydenex.renovation.bean.personcenter;

public class PayOnlineDoc {
	
	private String address;//001-201": "地址+门牌号",
	private String transactionNum;//": "233": "装修合同订单号",
	private String totalMoney;//": "66128": "总金额",
	/**
	 * Described as the number of online payment stages still left, yet the sample value "9920.0"
	 * is a decimal string.
	 */
	private String last;//": "9920.0"在线支付还有几个阶段",
	/**
	 * Amount due for the current stage, for example "0"; it is not computed from totalMoney or
	 * last in this class.
	 */
	private String need;//": "0" 动态显示此阶段应付款金额
    /**
     * Identifies the current payment stage; like the other fields it is a plain string.
     */
    private String phase;//当前是哪个阶段
    
    
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getTransactionNum() {
		return transactionNum;
	}
	public void setTransactionNum(String transactionNum) {
		this.transactionNum = transactionNum;
	}
	public String getTotalMoney() {
		return totalMoney;
	}
	public void setTotalMoney(String totalMoney) {
		this.totalMoney = totalMoney;
	}
	public String getLast() {
		return last;
	}
	public void setLast(String last) {
		this.last = last;
	}
	public String getNeed() {
		return need;
	}
	public void setNeed(String need) {
		this.need = need;
	}
	public String getPhase() {
		return phase;
	}
	public void setPhase(String phase) {
		this.phase = phase;
	}
	

}
