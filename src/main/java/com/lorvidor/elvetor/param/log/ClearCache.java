/*
 * Marks a "clear_cache" event whose body is one static empty JSONObject shared by every instance.
 */
package com.lorvidor.elvetor.param.log;

import org.json.JSONObject;

@Deprecated
public class ClearCache implements ILogEvent {

    private static final JSONObject body = new JSONObject();

    @Override
    public String getEventType() {
        return "clear_cache";
    }

    @Override
    public JSONObject getEventBody() {
        return body;
    }

}
