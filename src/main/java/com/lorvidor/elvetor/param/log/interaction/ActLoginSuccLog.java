/*
 * Builds the login_success event by adding the activity type as source after the base category_id
 * and activity_id; a put failure is printed and swallowed, while a null activity type throws.
 */
package com.lorvidor.elvetor.param.log.interaction;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.lorvidor.elvetor.util.Constants;

import org.json.JSONException;

/**
 * 登录成功
 */
public class ActLoginSuccLog extends InteractionLogBase {
    public ActLoginSuccLog(Constants.ActivityType activityType, int categoryId, long activityId) {
        super(categoryId, activityId);
        try {
            body.put("source", activityType.toString());
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    @Override
    public String getLogType() {
        return "login_success";
    }
}
