package com.lorvidor.elvetor.param.log.interaction;

import com.google.a.a.a.a.a.a_2;
import com.lorvidor.elvetor.util.Constants;

import org.json.JSONException;

public class VoteCheckLog extends InteractionLogBase{

    /**
     * source is the pick state's string. pickState must be non-null or construction throws.
     */
    public VoteCheckLog(Constants.PickState pickState, int categoryId, long activityId) {
        super(categoryId, activityId);
        try {
            body.put("source", pickState.toString());
        } catch (JSONException e) {
            a_2.a(e);
        }
    }

    @Override
    public String getLogType() {
        return "vote_check";
    }
}
