/*
 * Builds the deprecated update event and stores the dialog result's toString as source.
 */
package com.lorvidor.elvetor.param.log;

import com.lorvidor.elvetor.util.Constants;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 用户更新事件
 */
@Deprecated
public class UpdateEvent implements ILogEvent {

    private JSONObject body = new JSONObject();

    public UpdateEvent(Constants.DialogResult source){

        try {
            // source must be non-null: a NullPointerException from toString is not handled by the
            // JSONException catch.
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
