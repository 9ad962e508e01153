/*
 * Builds the act_switch_clk event directly on ILogEvent: the body holds only the post type as
 * source, and a failed put is silently ignored, leaving the body empty.
 */
package com.lorvidor.elvetor.param.log.interaction;

import com.lorvidor.elvetor.util.Constants;
import com.lorvidor.elvetor.param.log.ILogEvent;

import org.json.JSONException;
import org.json.JSONObject;

public class ActSwitchClkLog implements ILogEvent {
    protected JSONObject body = new JSONObject();

    public ActSwitchClkLog(Constants.PostType postType) {
        try {
            body.put("source", postType.toString());
        } catch (JSONException e) {}
    }

    @Override
    public String getEventType() {
        return "act_switch_clk";
    }

    @Override
    public JSONObject getEventBody() {
        return body;
    }
}
