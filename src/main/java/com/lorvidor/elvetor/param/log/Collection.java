/*
 * Records a "collection" event carrying a category id.
 */
package com.lorvidor.elvetor.param.log;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class Collection implements ILogEvent {

    private JSONObject body = new JSONObject();

    /**
     * categoryId is a String here, so it is written as a JSON string, and a null value leaves the
     * key out.
     */
    public Collection(String categoryId){
        try {
            body.put("category_id", categoryId);
        } catch (JSONException ignored) {
        }
    }

    @Override
    public String getEventType() {
        return "collection";
    }

    @Override
    public JSONObject getEventBody() {
        return body;
    }
}
