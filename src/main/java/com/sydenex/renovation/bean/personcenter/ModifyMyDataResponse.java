package com.sydenex.renovation.bean.personcenter;

import com.sydenex.renovation.bean.BaseResponse;

/**
 * 修改个人资料response
 *
 */
public class ModifyMyDataResponse extends BaseResponse{

}
