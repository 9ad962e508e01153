/*
 * Records a "barpage_quit" event with the category id, the open method as source and a duration,
 * all written once in the constructor.
 */
package com.lorvidor.elvetor.param.log;

import com.lorvidor.elvetor.util.Constants;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class BarHomeQuit implements ILogEvent {

    private JSONObject body = new JSONObject();

    public BarHomeQuit(Constants.OpenMethod
                               method, int categoryId, int duration) {
        try {
            body.put("category_id", categoryId);
            // A null method throws NullPointerException from toString, and it escapes because only
            // JSONException is caught.
            body.put("source", method.toString());
            body.put("duration", duration);
        } catch (JSONException ignored) {
        }
    }

    @Override
    public String getEventType() {
        return "barpage_quit";
    }

    @Override
    public JSONObject getEventBody() {
        return body;
    }
}
