/*
 * Builds the deprecated ugc_success event by adding category_id to the inherited UgcEvent body; a
 * failed put is printed, not thrown.
 */
package com.lorvidor.elvetor.param.log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import org.json.JSONException;

/**
 * 发送结果日志
 */
@Deprecated
public class UgcSuccess extends UgcEvent{

    public UgcSuccess(int categoryId){

        super();

        try {
            this.body.put("category_id", categoryId);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }

    }

    @Override
    public String getEventType() {
        return "ugc_success";
    }
}
