/*
 * Event holding a long vid and a collect flag, both set at construction. Only vid can change
 * later, through setVid, which returns the same instance so calls can chain.
 */
package com.zalretor.android.lib.core.eventbus;

/**
 * 我的收藏插入数据事件通知
 */
public class MyCollectEvent {
    long vid;
    boolean isCollect;

    public MyCollectEvent(long vid, boolean isCollect) {
        this.vid = vid;
        this.isCollect = isCollect;
    }

    public long getVid() {
        return vid;
    }

    public boolean getCollect() {
        return isCollect;
    }

    public MyCollectEvent setVid(long vid) {
        this.vid = vid;
        return this;
    }
}
