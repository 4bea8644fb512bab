package com.sydenex.renovation.bean;

/**
 * 修改个人信息返回的doc（无人读取）
 */
public class UpdateDoc {

}
