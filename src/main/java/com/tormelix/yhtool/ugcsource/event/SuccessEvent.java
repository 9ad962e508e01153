/*
 * Tracking event "ugc_success" whose payload holds only the category id under "category_id"; JSON
 * errors are printed and swallowed.
 */
package com.tormelix.yhtool.ugcsource.event;

import org.json.JSONException;

//完成--数据上报，成功
@Deprecated
public class SuccessEvent extends BaseUgcEvent {
    public SuccessEvent(int categoryId) {
        try {
            params.put("category_id", categoryId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getEventName() {
        return "ugc_success";
    }
}
