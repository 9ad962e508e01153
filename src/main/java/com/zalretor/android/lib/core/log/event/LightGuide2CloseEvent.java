/*
 * Log event of type light_guide2_close; the body holds the category id alone.
 */
package com.zalretor.android.lib.core.log.event;

public class LightGuide2CloseEvent extends LightFeedEvent {

    public LightGuide2CloseEvent(int categoryId) {
        super(categoryId);
    }

    @Override
    public String getEventType() {
        return "light_guide2_close";
    }
}
