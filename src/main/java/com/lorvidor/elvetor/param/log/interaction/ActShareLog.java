/*
 * Builds the act_share event: after the base writes category_id and activity_id, the share channel
 * is stored as source; a put failure is printed and the event still created.
 */
package com.lorvidor.elvetor.param.log.interaction;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.lorvidor.elvetor.util.Constants;

import org.json.JSONException;

/**
 * 分享反馈支持页
 */
public class ActShareLog extends InteractionLogBase {
    public ActShareLog(Constants.ShareChannel shareChannel, int categoryId, long activityId) {
        super(categoryId, activityId);
        try {
            body.put("source", shareChannel.toString());
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    @Override
    public String getLogType() {
        return "act_share";
    }
}
