package com.sydenex.renovation.bean.chat;

/**
 * 环信相关信息
 */
public class ChatLoginInfo {
    // 用户名(可用于登录的手机号 或者) 可为空字符串
    public String username = "";

    // 密码
    public String password = "";
}
