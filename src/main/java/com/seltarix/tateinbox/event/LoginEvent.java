package com.seltarix.tateinbox.event;

/**
 * 登录或退出登录需要更新主页面，如果退出登录则跳转登录页面
 */
public class LoginEvent {
}
