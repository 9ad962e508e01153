/*
 * Tracking event "ugc_send" whose payload holds the category id under "category_id"; a JSON error
 * is printed rather than thrown.
 */
package com.tormelix.yhtool.ugcsource.event;

import org.json.JSONException;

//提交—录屏发送传输
@Deprecated
public class SendEvent extends BaseUgcEvent {
    public SendEvent(int categoryId) {
        try {
            params.put("category_id", categoryId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getEventName() {
        return "ugc_send";
    }
}
