/*
 * Event push_category_clk that records a push's category id and push id, the channel it came
 * through, and the click time. Here the category id is a String, not the int used by the other
 * events.
 */
package com.lorvidor.elvetor.param.log;

import com.lorvidor.elvetor.util.Constants;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 推送点击事件
 */

@Deprecated
public class PushCategoryClick implements ILogEvent {
    private JSONObject body = new JSONObject();
    public PushCategoryClick(String categoryID, String push_id, Constants.PushChannel pushChannel) {
        try {
            body.put("category_id", categoryID);
            body.put("push_id", push_id);
            // Integer division turns milliseconds into whole seconds; for example, 12,345,678 ms
            // becomes 12,345.
            body.put("time", System.currentTimeMillis() / 1000);
            body.put("from", pushChannel.toString());
        } catch (JSONException ignored) {
        }
    }

    @Override
    public String getEventType() {
        return "push_category_clk";
    }

    @Override
    public JSONObject getEventBody() {
        return body;
    }
}
