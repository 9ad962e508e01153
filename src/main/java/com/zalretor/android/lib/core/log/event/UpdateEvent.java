/*
 * Builds an update log event whose body holds the dialog result as source.
 */
package com.zalretor.android.lib.core.log.event;

import com.lorvidor.elvetor.util.Constants;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 版本更新及安装 ## update
 *
 */

public class UpdateEvent implements ILogEvent {

    private JSONObject body = new JSONObject();
    /**
     * toString runs before put, so a null result throws NullPointerException, which the
     * JSONException catch does not handle.
     */
    public UpdateEvent(Constants.DialogResult source) {
        try {
            body.put("source", source.toString());
        } catch (JSONException e) {
        }
    }

    @Override
    public String getEventType() {
        return "update";
    }

    @Override
    public JSONObject getEventBody() {
        return body;
    }
}
