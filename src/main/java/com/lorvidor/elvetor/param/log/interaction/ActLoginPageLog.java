/*
 * Builds the login_page event: category_id and activity_id come from InteractionLogBase, and the
 * message type's toString is added as source, so the message type must be non-null.
 */
package com.lorvidor.elvetor.param.log.interaction;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.lorvidor.elvetor.util.Constants;

import org.json.JSONException;

/**
 * 登录页展示
 */
public class ActLoginPageLog extends InteractionLogBase {
    public ActLoginPageLog(Constants.MessageType messageType, int categoryId, long activityId) {
        super(categoryId, activityId);
        try {
            body.put("source", messageType.toString());
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    @Override
    public String getLogType() {
        return "login_page";
    }
}
