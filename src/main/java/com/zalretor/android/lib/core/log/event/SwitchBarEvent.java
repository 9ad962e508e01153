/*
 * Builds a bar_switch log event whose body records the entry point as source and the selected
 * category id.
 */
package com.zalretor.android.lib.core.log.event;

import com.lorvidor.elvetor.util.Constants;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 切换分类栏 ## bar_switch
 *
 */

public class SwitchBarEvent implements ILogEvent {

    protected JSONObject body = new JSONObject();

    /**
     * Keys are written in order and a JSONException is swallowed, so a failure on category_id
     * still leaves source in the body; body is protected, so subclasses can add keys.
     */
    public SwitchBarEvent(Constants.EntryPoint source, int categoryId) {
        try {
            body.put("source", source.toString());
            body.put("category_id", categoryId);
        } catch (JSONException e) {
        }
    }

    @Override
    public String getEventType() {
        return "bar_switch";
    }

    @Override
    public JSONObject getEventBody() {
        return body;
    }
}
