package com.sydenex.renovation.bean.personcenter;

import com.sydenex.renovation.bean.BaseResponse;

/**
 * 添加装修response
 *
 */
public class AddDecorationResponse extends BaseResponse{

}
