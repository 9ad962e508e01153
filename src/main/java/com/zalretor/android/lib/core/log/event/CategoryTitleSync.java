/*
 * Builds a category_title_sync log event carrying two title strings.
 */
package com.zalretor.android.lib.core.log.event;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * bar title同步事件
 */
public class CategoryTitleSync implements ILogEvent {

    private JSONObject body;

    public CategoryTitleSync(String oTitle, String cTitle) {
        body = new JSONObject();

        try {
            // Either title may be null; put(String, Object) then drops that key, so the body can
            // hold one title or none.
            body.put("o_bar_title", oTitle);
            body.put("c_bar_title", cTitle);

        } catch (JSONException e) {
            // ignore
        }
    }

    @Override
    public String getEventType() {
        return "category_title_sync";
    }

    @Override
    public JSONObject getEventBody() {
        return body;
    }
}
