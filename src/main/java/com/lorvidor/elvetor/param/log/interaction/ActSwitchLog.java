/*
 * Builds the act_switch event directly on ILogEvent with the post type as its only key, source;
 * subclasses can override getEventType and add keys to the protected body.
 */
package com.lorvidor.elvetor.param.log.interaction;

import com.lorvidor.elvetor.util.Constants;
import com.lorvidor.elvetor.param.log.ILogEvent;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 本类及其子类只做大卡和列表切换的类型封装，不做任何其它逻辑
 */
public class ActSwitchLog implements ILogEvent{
    protected JSONObject body = new JSONObject();

    public ActSwitchLog(Constants.PostType postType) {
        try {
            body.put("source", postType.toString());
        } catch (JSONException e) {}
    }

    @Override
    public String getEventType() {
        return "act_switch";
    }

    @Override
    public JSONObject getEventBody() {
        return body;
    }
}
