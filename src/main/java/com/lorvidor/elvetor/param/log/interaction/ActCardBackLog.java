/*
 * Builds the act_card_back interaction event: InteractionLogBase writes category_id and
 * activity_id, then the post type is added as source; a failed put is printed, not thrown.
 */
package com.lorvidor.elvetor.param.log.interaction;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.lorvidor.elvetor.util.Constants;

import org.json.JSONException;

public class ActCardBackLog extends InteractionLogBase {
    public ActCardBackLog(Constants.PostType postType, int categoryId, long activityId) {
        super(categoryId, activityId);
        try {
            body.put("source", postType.toString());
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    @Override
    public String getLogType() {
        return "act_card_back";
    }
}
