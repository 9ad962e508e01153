/*
 * Event feed_detach_error that carries the given position under the key index.
 */
package com.lorvidor.elvetor.param.log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class FeedDetachErrorEvent implements ILogEvent {
    private JSONObject body = new JSONObject();

    public FeedDetachErrorEvent(int position) {
        try {
            this.body.put("index", position);
        } catch (JSONException e) {
            // Unlike most events here, a JSONException is printed through the desugar runtime
            // rather than silently dropped.
            ThrowableExtension.printStackTrace(e);
        }

    }

    @Override
    public String getEventType() {
        return "feed_detach_error";
    }

    @Override
    public JSONObject getEventBody() {
        return this.body;
    }
}
