/*
 * UGC event of type ugc_subfinish that keeps the inherited body empty.
 */
package com.zalretor.android.lib.core.log.event;

/**
 * 发布完成点击"关闭"
 *
 */
public class UgcEditSubFinish extends UgcEvent {
    @Override
    public String getEventType() {
        return "ugc_subfinish";
    }
}
