/*
 * Event carrying one int, position, assigned once by the constructor.
 */
package com.seltarix.tateinbox.event;

/**
 * 处理MainActivity跳转
 */
public class MainTabEvent {
    public int position;

    public MainTabEvent(int position) {
        this.position = position;

    }
}
