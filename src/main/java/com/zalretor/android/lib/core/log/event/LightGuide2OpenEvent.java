/*
 * Log event of type light_guide2_open whose body has just the category id.
 */
package com.zalretor.android.lib.core.log.event;

public class LightGuide2OpenEvent extends LightFeedEvent {

    public LightGuide2OpenEvent(int categoryId) {
        super(categoryId);
    }

    @Override
    public String getEventType() {
        return "light_guide2_open";
    }
}
