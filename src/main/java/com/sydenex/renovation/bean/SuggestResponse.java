package com.sydenex.renovation.bean;

/**
 * 意见接口response
 * @function  SuggestResponse
 *
 */
public class SuggestResponse extends BaseResponse {

}
