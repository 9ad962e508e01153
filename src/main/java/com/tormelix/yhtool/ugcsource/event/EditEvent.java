/*
 * Tracking event "ugc_edit" whose payload stores the given source under "source"; a JSON error is
 * printed, not thrown.
 */
package com.tormelix.yhtool.ugcsource.event;

import org.json.JSONException;

//编辑（页面浏览）
@Deprecated
public class EditEvent extends BaseUgcEvent {
    public EditEvent(String source) {
        try {
            params.put("source", source);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
    @Override
    public String getEventName() {
        return "ugc_edit";
    }
}
