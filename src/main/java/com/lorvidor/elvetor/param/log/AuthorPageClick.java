/*
 * Builds an "author_page" event from a category id, an author id and the page type the click came
 * from, stored under source as the enum's string.
 */
package com.lorvidor.elvetor.param.log;

import com.lorvidor.elvetor.util.Constants;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class AuthorPageClick implements ILogEvent {

    private JSONObject body = new JSONObject();

    public AuthorPageClick(int categoryId, long authorId, Constants.PageType pageType) {
        try {
            body.put("category_id", categoryId);
            body.put("author_id", authorId);
            // A null pageType throws NullPointerException here, and the JSONException catch does
            // not stop it.
            body.put("source", pageType.toString());
        } catch (JSONException ignored) {
        }
    }

    @Override
    public String getEventType() {
        return "author_page";
    }

    @Override
    public JSONObject getEventBody() {
        return body;
    }
}
