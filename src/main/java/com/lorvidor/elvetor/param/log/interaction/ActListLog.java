/*
 * Builds the act_list event: the base adds category_id and activity_id, then the view type is
 * stored as source; a put failure is printed and the event kept.
 */
package com.lorvidor.elvetor.param.log.interaction;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.lorvidor.elvetor.util.Constants;

import org.json.JSONException;

public class ActListLog extends InteractionLogBase {
    public ActListLog(Constants.ViewType viewType, int categoryId, long activityId) {
        super(categoryId, activityId);
        try {
            body.put("source", viewType.toString());
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    @Override
    public String getLogType() {
        return "act_list";
    }
}
