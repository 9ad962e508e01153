/*
 * Builds an "author_page" event from comment-context ids. It uses the same event type as
 * AuthorPageClick, with a source string telling where the author click came from.
 */
package com.lorvidor.elvetor.param.log;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class CommentClickAuthorLog implements ILogEvent {

    private JSONObject body = new JSONObject();

    public CommentClickAuthorLog(long vid
            , long categoryId
            , long cid
            , String impressionId
            , long authorId) {
        // The short form sets source to "com_layer" and delegates to the full constructor.
        this("com_layer", vid, categoryId, cid, impressionId, authorId);

    }

    public CommentClickAuthorLog(String source
            , long vid
            , long categoryId
            , long cid
            , String impressionId
            , long authorId) {

        // A null source or impressionId is dropped by put, so those keys may be absent from the
        // body.
        try {
            body.put("vid", vid);
            body.put("source", source);
            body.put("category_id", categoryId);
            body.put("cid", cid);
            body.put("impression_id", impressionId);
            body.put("author_id", authorId);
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
