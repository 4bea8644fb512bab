package com.sydenex.renovation.bean.foreman;

import com.sydenex.renovation.bean.BaseResponse;

/**
 * 查看监理信息response
 * @function  ForemenResponse
 *
 */
public class ForemenResponse extends BaseResponse {

}
