package com.seltarix.tateinbox.event;

/**
 * 添加了收藏或删除了收藏通知详情页更新收藏信息
 */
public class CollectEvent {

}
