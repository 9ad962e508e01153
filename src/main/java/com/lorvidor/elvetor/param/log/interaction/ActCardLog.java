package com.lorvidor.elvetor.param.log.interaction;

import com.google.a.a.a.a.a.a_2;
import com.lorvidor.elvetor.util.Constants;

import org.json.JSONException;

public class ActCardLog extends InteractionLogBase {

    /**
     * The body is the same as ActCardBackLog's, and only the log type differs.
     */
    public ActCardLog(Constants.PostType postType, int categoryId, long activityId) {
        super(categoryId, activityId);
        try {
            body.put("source", postType.toString());
        } catch (JSONException e) {
            a_2.a(e);
        }
    }

    @Override
    public String getLogType() {
        return "act_card";
    }
}
