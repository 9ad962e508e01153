/*
 * UGC event of type ugc_pre_back that keeps the inherited body empty.
 */
package com.zalretor.android.lib.core.log.event;

/**
 * 编辑回退
 *
 */
public class UgcEditPreBack extends UgcEvent {
    @Override
    public String getEventType() {
        return "ugc_pre_back";
    }
}
