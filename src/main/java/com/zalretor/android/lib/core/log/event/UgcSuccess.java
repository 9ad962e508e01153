/*
 * ugc_success event whose constructor stores the category id in the inherited body. A
 * JSONException is printed with its stack trace instead of being rethrown.
 */
package com.zalretor.android.lib.core.log.event;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import org.json.JSONException;

public class UgcSuccess extends UgcEvent {

    public UgcSuccess(int categoryId) {
        try {
            body.put("category_id", categoryId);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    @Override
    public String getEventType() {
        return "ugc_success";
    }
}
