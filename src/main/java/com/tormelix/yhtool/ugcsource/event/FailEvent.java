/*
 * Tracking event "ugc_fail" whose payload carries category id, error type, message and user-cancel
 * flag; if one put fails, the stack trace is printed and the later keys are skipped.
 */
package com.tormelix.yhtool.ugcsource.event;

import org.json.JSONException;

//生成UGC-失败
@Deprecated
public class FailEvent extends BaseUgcEvent {
    public FailEvent(int categoryId, int errorType, String message, int isUserCancel) {
        try {
            params.put("category_id", categoryId);
            params.put("type", errorType);
            params.put("message", message);
            params.put("isUserCancel",isUserCancel);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getEventName() {
        return "ugc_fail";
    }
}
