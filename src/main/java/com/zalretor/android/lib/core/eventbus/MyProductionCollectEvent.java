/*
 * Event with a long vid and a collect flag, both fixed at construction. A chaining setVid is the
 * only way to change the vid afterward.
 */
package com.zalretor.android.lib.core.eventbus;

/**
 * 我的作品收藏数据修改事件通知
 */
public class MyProductionCollectEvent {
    long vid;
    boolean isCollect;

    public MyProductionCollectEvent(long vid, boolean isCollect) {
        this.vid = vid;
        this.isCollect = isCollect;
    }

    public long getVid() {
        return vid;
    }

    public boolean getCollect() {
        return isCollect;
    }

    public MyProductionCollectEvent setVid(long vid) {
        this.vid = vid;
        return this;
    }
}
