package com.lorvidor.elvetor.param.log.interaction;

import com.google.a.a.a.a.a.a_2;
import com.lorvidor.elvetor.util.Constants;

import org.json.JSONException;

public class ActCardBackLog extends InteractionLogBase {
    /**
     * postType must be non-null. source is written after the base has put category_id and
     * activity_id.
     */
    public ActCardBackLog(Constants.PostType postType, int categoryId, long activityId) {
        super(categoryId, activityId);
        try {
            body.put("source", postType.toString());
        } catch (JSONException e) {
            a_2.a(e);
        }
    }

    @Override
    public String getLogType() {
        return "act_card_back";
    }
}
