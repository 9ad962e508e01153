/*
 * Builds the deprecated ugc_send log event by adding the category id as category_id to the body
 * inherited from UgcEvent.
 */
package com.lorvidor.elvetor.param.log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import org.json.JSONException;

/**
 * 发送点击日志
 */
@Deprecated
public class UgcSend extends UgcEvent {

    public UgcSend(int categoryId){

        super();

        try {
            this.body.put("category_id", categoryId);
        } catch (JSONException e) {
            // A failed put is only printed, so the event is still created.
            ThrowableExtension.printStackTrace(e);
        }

    }

    @Override
    public String getEventType() {
        return "ugc_send";
    }
}
