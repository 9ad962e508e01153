/*
 * UGC event of type ugc_sub that keeps the inherited body empty.
 */
package com.zalretor.android.lib.core.log.event;

/**
 * UGC 点击发布提交按钮
 *
 */
public class UgcEditSub extends UgcEvent {
    @Override
    public String getEventType() {
        return "ugc_sub";
    }
}
