/*
 * Log event of type light_guide1_close whose body holds only the category id.
 */
package com.zalretor.android.lib.core.log.event;

public class LightGuide1CloseEvent extends LightFeedEvent {

    public LightGuide1CloseEvent(int categoryId) {
        super(categoryId);
    }

    @Override
    public String getEventType() {
        return "light_guide1_close";
    }
}
