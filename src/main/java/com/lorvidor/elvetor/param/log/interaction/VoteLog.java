/*
 * Names the vote event, which carries only the base category_id and activity_id.
 */
package com.lorvidor.elvetor.param.log.interaction;

public class VoteLog extends InteractionLogBase {
    public VoteLog(int categoryId, long activityId) {
        super(categoryId, activityId);
    }

    @Override
    public String getLogType() {
        return "vote";
    }
}
