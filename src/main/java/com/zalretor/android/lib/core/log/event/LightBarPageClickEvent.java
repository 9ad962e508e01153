/*
 * Log event of type light_barpage_clk. It uses LightFeedEvent's two-argument form, so its body
 * holds the category id and the switch-state source.
 */
package com.zalretor.android.lib.core.log.event;

import com.lorvidor.elvetor.util.Constants;

public class LightBarPageClickEvent extends LightFeedEvent {

    public LightBarPageClickEvent(Constants.SwitchState source, int categoryId) {
        super(source, categoryId);
    }

    @Override
    public String getEventType() {
        return "light_barpage_clk";
    }
}
