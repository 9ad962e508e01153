package com.zalretor.android.lib.core.log.event;

import com.zalretor.android.lib.core.util.EMConstant;

public class LightFeedClickEvent extends LightFeedEvent {

    /**
     * Same body as LightBarPageClickEvent; only the event type differs.
     */
    public LightFeedClickEvent(EMConstant.LightFeedSource source, int categoryId) {
        super(source, categoryId);
    }

    @Override
    public String getEventType() {
        return "light_feed_clk";
    }

}
