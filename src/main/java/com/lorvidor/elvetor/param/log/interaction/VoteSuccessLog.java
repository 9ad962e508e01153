/*
 * Names the vote_succ event; its body holds just the base category_id and activity_id.
 */
package com.lorvidor.elvetor.param.log.interaction;

public class VoteSuccessLog extends InteractionLogBase{

    public VoteSuccessLog(int categoryId, long activityId) {
        super(categoryId, activityId);
    }

    @Override
    public String getLogType() {
        return "vote_succ";
    }

}
