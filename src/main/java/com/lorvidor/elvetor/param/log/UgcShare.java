/*
 * Holds a deprecated share-choice event whose type comes from the constructor and can be replaced
 * later with setEventType; the body carries only the up value.
 */
package com.lorvidor.elvetor.param.log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 分享选择日志
 */
@Deprecated
public class UgcShare implements ILogEvent {

    public void setEventType(String eventType) {
        EventType = eventType;
    }

    private String EventType = "";
    private JSONObject body = new JSONObject();

    public UgcShare(String up, String eventType){
        try {

            // The type is set before the put, so it is kept even when the put fails and the empty
            // catch leaves the body empty.
            this.EventType = eventType;

            body.put("up", up);
        } catch (JSONException e) {
        }
    }

    @Override
    public String getEventType() {
        return this.EventType;
    }

    @Override
    public JSONObject getEventBody() {
        return body;
    }
}
