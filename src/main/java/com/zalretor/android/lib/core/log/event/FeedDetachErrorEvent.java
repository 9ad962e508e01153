/*
 * Builds a feed_detach_error log event whose body records one int index.
 */
package com.zalretor.android.lib.core.log.event;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import org.json.JSONException;
import org.json.JSONObject;

public class FeedDetachErrorEvent implements ILogEvent {

    private JSONObject body;

    /**
     * The body is assigned before the try, so getEventBody returns a non-null object even if the
     * put fails.
     */
    public FeedDetachErrorEvent(int index) {
        body = new JSONObject();
        try {
            // Any index is stored as given, including negative values; there is no range check.
            body.put("index", index);
        } catch (JSONException e) {
            // Unlike the other events, the exception is passed to ThrowableExtension.printStackTrace instead of being silently
            // dropped.
            ThrowableExtension.printStackTrace(e);
        }
    }

    @Override
    public String getEventType() {
        return "feed_detach_error";
    }

    @Override
    public JSONObject getEventBody() {
        return body;
    }

}
