/*
 * Builds the vote_check event: the base writes category_id and activity_id, then the pick state is
 * stored as source; a put failure is printed and swallowed.
 */
package com.lorvidor.elvetor.param.log.interaction;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.lorvidor.elvetor.util.Constants;

import org.json.JSONException;

public class VoteCheckLog extends InteractionLogBase{

    public VoteCheckLog(Constants.PickState pickState, int categoryId, long activityId) {
        super(categoryId, activityId);
        try {
            body.put("source", pickState.toString());
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    @Override
    public String getLogType() {
        return "vote_check";
    }
}
