/*
 * ugc_start event that records only the category id in the inherited body. The feed origin
 * argument is not written, and a JSONException is printed with its stack trace instead of being
 * rethrown.
 */
package com.zalretor.android.lib.core.log.event;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.lorvidor.elvetor.util.Constants;

import org.json.JSONException;

public class UgcStart extends UgcEvent {

    public UgcStart(Constants.FeedOrigin source, int categoryId) {
        try {
            body.put("category_id", categoryId);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    @Override
    public String getEventType() {
        return "ugc_start";
    }

}
