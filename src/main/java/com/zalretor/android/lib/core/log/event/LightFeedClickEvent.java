/*
 * Log event of type light_feed_clk whose body LightFeedEvent fills with the category id and the
 * switch-state name.
 */
package com.zalretor.android.lib.core.log.event;

import com.lorvidor.elvetor.util.Constants;

public class LightFeedClickEvent extends LightFeedEvent {

    public LightFeedClickEvent(Constants.SwitchState source, int categoryId) {
        super(source, categoryId);
    }

    @Override
    public String getEventType() {
        return "light_feed_clk";
    }

}
