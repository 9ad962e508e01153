/*
 * Event carrying one int flag, fixed at construction since no setter exists.
 */
package com.zalretor.android.lib.core.eventbus;

/**
 * 我的有红点通知
 */
public class ShowMsgEvent {

    private int hasMsg;

    public ShowMsgEvent(int hasMsg) {
        this.hasMsg = hasMsg;
    }

    public int getHasMsg() {
        return hasMsg;
    }
}
