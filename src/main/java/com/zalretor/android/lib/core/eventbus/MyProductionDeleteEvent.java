/*
 * Event carrying one int position, set in the constructor and changeable through setPosition,
 * which returns this so calls can chain.
 */
package com.zalretor.android.lib.core.eventbus;

/**
 * 我的作品删除事件通知
 */
public class MyProductionDeleteEvent {
    int position;

    public MyProductionDeleteEvent(int position) {
        this.position = position;
    }

    public int getPosition() {
        return position;
    }

    public MyProductionDeleteEvent setPosition(int position) {
        this.position = position;
        return this;
    }
}
