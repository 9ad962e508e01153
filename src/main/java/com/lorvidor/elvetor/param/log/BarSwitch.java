/*
 * Builds a "bar_switch" event holding a video id and a category id.
 */
package com.lorvidor.elvetor.param.log;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class BarSwitch implements ILogEvent {

    private JSONObject body = new JSONObject();

    /**
     * videoId is an int here, while the other bar events take a long, so ids above
     * Integer.MAX_VALUE cannot be passed.
     */
    public BarSwitch(int videoId, int categoryId){
        try {
            body.put("vid",videoId);
            body.put("category_id",categoryId);
        }catch (JSONException ignored){

        }
    }

    @Override
    public String getEventType() {
        return "bar_switch";
    }

    @Override
    public JSONObject getEventBody() {
        return body;
    }
}
