/*
 * Creates a "barpage" event with the video id, category id and click source, set once in the
 * constructor.
 */
package com.lorvidor.elvetor.param.log;

import com.lorvidor.elvetor.util.Constants;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class BarHomeEnter implements ILogEvent {

    private JSONObject body = new JSONObject();

    public BarHomeEnter(Constants.ClickSource source, long videoId, int categoryId) {
        try {
            body.put("vid", videoId);
            body.put("category_id", categoryId);
            // The enum itself is passed to put, not its toString result. A null source removes the
            // key instead of throwing.
            body.put("source", source);
        } catch (JSONException ignored) {
        }
    }

    @Override
    public String getEventType() {
        return "barpage";
    }

    @Override
    public JSONObject getEventBody() {
        return body;
    }
}
