package com.zalretor.android.lib.core.log.event;

import com.zalretor.android.lib.core.util.EMConstant;

/**
 * 查看"我发布的"
 *
 */
public class SideMoment extends SideEvent {

    /**
     * sideSource must be non-null; SideEvent calls toString() on it.
     */
    public SideMoment(EMConstant.SideSource sideSource) {
        super(sideSource);
    }

    @Override
    public String getEventType() {
        return "moment";
    }
}
