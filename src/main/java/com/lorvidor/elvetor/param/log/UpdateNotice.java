/*
 * Represents the deprecated update_notice event, which carries only its fixed type and a body that
 * stays empty.
 */
package com.lorvidor.elvetor.param.log;

import org.json.JSONObject;

/**
 * 提醒用户更新
 */
@Deprecated
public class UpdateNotice implements ILogEvent{

    private JSONObject body = new JSONObject();

    public UpdateNotice() {}

    @Override
    public String getEventType() {
        return "update_notice";
    }

    @Override
    public JSONObject getEventBody() {
        return body;
    }
}
