/*
 * Logs a "category_title_sync" event carrying a category title before and after a change, under
 * o_bar_title and c_bar_title.
 */
package com.lorvidor.elvetor.param.log;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class CategoryTitleSync implements ILogEvent {

    private JSONObject body = new JSONObject();

    public CategoryTitleSync(String oldTitle, String newTitle) {
        try {
            // A null title makes put drop that key rather than store JSON null, so the body may
            // hold only one of the two titles.
            body.put("o_bar_title", oldTitle);
            body.put("c_bar_title", newTitle);
        } catch (JSONException ignored) {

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
