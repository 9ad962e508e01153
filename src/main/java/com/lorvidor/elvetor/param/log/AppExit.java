/*
 * Builds the body of an "app_exit" log event from the exit source, a duration and where the app
 * was started from. The constructor fills it once, and getEventBody returns that same object.
 */
package com.lorvidor.elvetor.param.log;

import com.lorvidor.elvetor.util.Constants;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class AppExit implements ILogEvent {
    /**
     * Protected, so subclasses can add keys. A null startFrom makes put remove start_from instead
     * of storing JSON null.
     */
    protected JSONObject body = new JSONObject();

    public AppExit(Constants.BackBehavior exitSource, int duration, String startFrom){
        try{
            body.put("source",exitSource.toString());
            body.put("duration", duration);
            body.put("start_from", startFrom);
        }catch (JSONException ignored){
        }
    }

    @Override
    public String getEventType() {
        return "app_exit";
    }

    @Override
    public JSONObject getEventBody() {
        return body;
    }
}
