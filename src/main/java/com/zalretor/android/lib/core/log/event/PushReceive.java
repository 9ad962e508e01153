/*
 * Extends the PushEvent body with push id, category id and source keys, and reports under the type
 * passed in rather than a fixed one.
 */
package com.zalretor.android.lib.core.log.event;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.lorvidor.elvetor.util.Constants;

import org.json.JSONException;

public class PushReceive extends PushEvent {

    // default event type; the constructor replaces it with the given type
    String type = "push_receive";

    public PushReceive(String type, String message_id, Long vid, Long cid, String push_id, int category_id, String source,
                       Constants.PushChannel from) {
        super(message_id, vid, cid, from);
        try {
            // Assigned inside the try, before any put, so the given type holds even when a put
            // fails; failures print a stack trace instead of being dropped.
            this.type = type;
            body.put("push_id", push_id);
            body.put("category_id", category_id);
            body.put("source", source);
        } catch (JSONException ex) {
            ThrowableExtension.printStackTrace(ex);
        }
    }

    @Override
    public String getEventType() {
        return type;
    }
}
