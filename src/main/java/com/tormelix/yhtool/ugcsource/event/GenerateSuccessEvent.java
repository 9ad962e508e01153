/*
 * Tracking event "ugc_generate_success" whose payload holds only the category id under
 * "category_id"; JSON errors are printed and swallowed.
 */
package com.tormelix.yhtool.ugcsource.event;

import org.json.JSONException;

//提交—生成看片成功
@Deprecated
public class GenerateSuccessEvent extends BaseUgcEvent {
    public GenerateSuccessEvent(int categoryId) {
        try {
            params.put("category_id", categoryId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getEventName() {
        return "ugc_generate_success";
    }
}
