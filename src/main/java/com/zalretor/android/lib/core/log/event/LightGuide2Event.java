/*
 * Log event of type light_guide2 carrying only the category id.
 */
package com.zalretor.android.lib.core.log.event;

public class LightGuide2Event extends LightFeedEvent {

    public LightGuide2Event(int categoryId) {
        super(categoryId);
    }

    @Override
    public String getEventType() {
        return "light_guide2";
    }

}
