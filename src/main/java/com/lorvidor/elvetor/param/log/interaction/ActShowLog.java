/*
 * Names the act_show event, with only the base category_id and activity_id in its body.
 */
package com.lorvidor.elvetor.param.log.interaction;

public class ActShowLog extends InteractionLogBase {
    public ActShowLog(int categoryId, long activityId) {
        super(categoryId, activityId);
    }

    @Override
    public String getLogType() {
        return "act_show";
    }
}
