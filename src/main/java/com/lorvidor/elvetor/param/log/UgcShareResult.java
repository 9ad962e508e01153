/*
 * Holds a deprecated share-result event: the type comes from the constructor or setEventType, and
 * nothing is put into the body here, so it stays empty unless a caller adds to the returned
 * object.
 */
package com.lorvidor.elvetor.param.log;

import org.json.JSONObject;

/**
 * 分享结果
 */
@Deprecated
public class UgcShareResult implements ILogEvent {

    public void setEventType(String eventType) {
        EventType = eventType;
    }

    private String EventType = "";
    private JSONObject body = new JSONObject();

    public UgcShareResult(String eventType){

        this.EventType = eventType;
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
