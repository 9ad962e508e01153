/*
 * Builds an app_start log event with the launch source name and a time in whole seconds. One
 * constructor stamps the current clock, and the other converts a millisecond timestamp the caller
 * supplies.
 */
package com.zalretor.android.lib.core.log.event;

import com.lorvidor.elvetor.util.Constants;

import org.json.JSONException;
import org.json.JSONObject;

public final class AppStart implements ILogEvent {

    private JSONObject body;

    public AppStart(Constants.LaunchSource source) {
        body = new JSONObject();
        try {
            body.put("source", source.toString());
            body.put("time", System.currentTimeMillis() / 1000);
        } catch (JSONException e) {
            // ignore
        }
    }

    public AppStart(Constants.LaunchSource source, long ts) {
        body = new JSONObject();
        try {
            body.put("source", source.toString());
            // Integer division truncates: a ts of 2999 gives 2. This keeps both constructors in
            // the same seconds unit.
            body.put("time", ts / 1000); // 毫秒转成秒
        } catch (JSONException e) {
            // ignore
        }
    }

    @Override
    public String getEventType() {
        return "app_start";
    }

    @Override
    public JSONObject getEventBody() {
        return body;
    }

}
