/*
 * UGC event of type ugc_sub_back that keeps the inherited body empty.
 */
package com.zalretor.android.lib.core.log.event;

/**
 * UGC 发布后点击返回
 *
 */
public class UgcEditSubBack extends UgcEvent {
    @Override
    public String getEventType() {
        return "ugc_sub_back";
    }
}
