/*
 * Standalone ugc_enter log event that implements ILogEvent directly instead of extending UgcEvent.
 * Its own protected body holds the category id under category_id, and getEventBody returns that
 * same object each time.
 */
package com.zalretor.android.lib.core.log.event;

import com.lorvidor.elvetor.util.Constants;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 进入 UGC ## ugc_enter
 * source 不写入事件内容
 *
 */
public class UgcEnter implements ILogEvent {
    protected JSONObject body = new JSONObject();

    public UgcEnter(Constants.ListPage source, int categoryId) {
        try {
            body.put("category_id", categoryId);
        } catch (JSONException e) {
        }
    }

    @Override
    public String getEventType() {
        return "ugc_enter";
    }

    @Override
    public JSONObject getEventBody() {
        return body;
    }
}
