/*
 * Names the act_list_slide event, whose body holds only the base category_id and activity_id.
 */
package com.lorvidor.elvetor.param.log.interaction;

public class ActListSlideLog extends InteractionLogBase {
    public ActListSlideLog(int categoryId, long activityId) {
        super(categoryId, activityId);
    }

    @Override
    public String getLogType() {
        return "act_list_slide";
    }
}
