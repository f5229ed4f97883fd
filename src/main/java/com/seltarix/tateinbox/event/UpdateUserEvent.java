package com.seltarix.tateinbox.event;

/**
 * 用户信息更新后通知个人中心更新现实信息
 */

public class UpdateUserEvent {


}
