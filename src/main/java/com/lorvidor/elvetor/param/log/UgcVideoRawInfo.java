/*
 * Wraps a size string as the deprecated video_raw_info event; the body is protected so subclasses
 * can add keys, and a failed put leaves it empty.
 */
package com.lorvidor.elvetor.param.log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 封装原始视频信息
 */
@Deprecated
public class UgcVideoRawInfo implements ILogEvent {

    protected JSONObject body = new JSONObject();

    public UgcVideoRawInfo(String size) {
        try {
            body.put("size", size);
        } catch (JSONException e) {
        }
    }

    @Override
    public String getEventType() {
        return "video_raw_info";
    }

    @Override
    public JSONObject getEventBody() {
        return body;
    }
}
