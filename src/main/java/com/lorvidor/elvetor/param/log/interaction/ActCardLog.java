/*
 * Builds the act_card event: the base writes category_id and activity_id, then the post type's
 * toString is added as source; a put failure is printed and the event kept.
 */
package com.lorvidor.elvetor.param.log.interaction;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.lorvidor.elvetor.util.Constants;

import org.json.JSONException;

public class ActCardLog extends InteractionLogBase {

    public ActCardLog(Constants.PostType postType, int categoryId, long activityId) {
        super(categoryId, activityId);
        try {
            body.put("source", postType.toString());
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    @Override
    public String getLogType() {
        return "act_card";
    }
}
