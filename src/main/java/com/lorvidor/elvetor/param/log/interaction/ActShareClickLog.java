/*
 * Names the act_share_click event; the body carries only the category_id and activity_id set by
 * the base.
 */
package com.lorvidor.elvetor.param.log.interaction;

/**
 * 用户点击活动页分享
 */
public class ActShareClickLog extends InteractionLogBase{
    public ActShareClickLog(int categoryId, long activityId) {
        super(categoryId, activityId);
    }

    @Override
    public String getLogType() {
        return "act_share_click";
    }
}
