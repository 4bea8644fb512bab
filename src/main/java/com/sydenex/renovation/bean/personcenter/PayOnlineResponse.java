package com.sydenex.renovation.bean.personcenter;

import com.sydenex.renovation.bean.BaseResponse;

/**
 * 在线支付response
 *
 */
public class PayOnlineResponse extends BaseResponse{
	/**
	 * doc": {
                     "001-201": "地址+门牌号",
                     "233": "装修合同订单号",
                     "66128": "总金额",
                     "9920.0": "在线支付还有几个阶段",
                     "0": 动态显示此阶段应付款金额,
                     "phase"//当前是哪个阶段
                },
	 */
	private PayOnlineDoc doc;

	/**
	 * Returns the payload set by setDoc, or null when none was set.
	 */
	public PayOnlineDoc getDoc() {
		return doc;
	}

	public void setDoc(PayOnlineDoc doc) {
		this.doc = doc;
	}

}
