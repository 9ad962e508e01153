package com.zalretor.android.lib.core.log.event;

import com.zalretor.android.lib.core.util.EMConstant;

/**
 * 查看"消息通知"
 *
 */
public class SideNotice extends SideEvent {

    /**
     * Body gets only "source" from SideEvent; sideSource must be non-null.
     */
    public SideNotice(EMConstant.SideSource sideSource) {
        super(sideSource);
    }

    @Override
    public String getEventType() {
        return "notice";
    }
}
