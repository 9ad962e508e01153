/*
 * Builds the deprecated ugc_start event by adding category_id to the body inherited from UgcEvent;
 * a failed put is printed and the event is still returned.
 */
package com.lorvidor.elvetor.param.log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.lorvidor.elvetor.util.Constants;

import org.json.JSONException;

/**
 * 开始录制日志
 */
@Deprecated
public class UgcStart extends UgcEvent {

    public UgcStart(Constants.FeedOrigin origin, int categoryId){

        super();

        try {
            this.body.put("category_id", categoryId);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }

    }

    @Override
    public String getEventType() {
        return "ugc_start";
    }
}
