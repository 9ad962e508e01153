/*
 * UGC event of type ugc_preview that keeps the inherited body empty.
 */
package com.zalretor.android.lib.core.log.event;

/**
 * 发布预览
 *
 */
public class UgcEditPreview extends UgcEvent {
    @Override
    public String getEventType() {
        return "ugc_preview";
    }
}
