/*
 * Names the act_list_back event; its body holds only the category_id and activity_id written by
 * InteractionLogBase.
 */
package com.lorvidor.elvetor.param.log.interaction;

public class ActListBackLog extends InteractionLogBase {
    public ActListBackLog(int categoryId, long activityId) {
        super(categoryId, activityId);
    }

    @Override
    public String getLogType() {
        return "act_list_back";
    }
}
