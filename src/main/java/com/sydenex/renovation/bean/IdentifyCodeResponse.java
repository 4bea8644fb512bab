package com.sydenex.renovation.bean;

/**
 * 验证码response
 *
 */
public class IdentifyCodeResponse extends BaseResponse {

}
