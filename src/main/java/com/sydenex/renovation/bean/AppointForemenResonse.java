package com.sydenex.renovation.bean;

/**
 * 业主手机预约监理接口 response
 * @function  AppointForemenResponse
 *
 */
public class AppointForemenResonse extends BaseResponse {

}
