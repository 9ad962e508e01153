/*
 * Adds push id, category id and source to the PushEvent body and reports under the caller's type;
 * unlike PushReceive, it catches every Exception and prints its stack trace.
 */
package com.zalretor.android.lib.core.log.event;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.lorvidor.elvetor.util.Constants;

public class PushShow extends PushEvent {

    // default event type; the constructor replaces it with the given type
    String type = "push_show";

    public PushShow(String type, String source, String push_id, int category_id, String message_id, Long vid, Long cid,
                    Constants.PushChannel from) {
        super(message_id, vid, cid, from);
        try {
            // Set first, so a failing put cannot leave the default type in place.
            this.type = type;
            body.put("push_id", push_id);
            body.put("category_id", category_id);
            body.put("source", source);
        } catch (Exception ex) {
            ThrowableExtension.printStackTrace(ex);
        }
    }

    @Override
    public String getEventType() {
        return type;
    }
}
