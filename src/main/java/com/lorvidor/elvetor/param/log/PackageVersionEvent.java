/*
 * Event installed_app that holds a package name and a version string exactly as the caller gives
 * them.
 */
package com.lorvidor.elvetor.param.log;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class PackageVersionEvent implements ILogEvent {
    private JSONObject body = new JSONObject();
    public PackageVersionEvent(String packageName, String version) {
        try {
            // A null argument leaves its key out, and a caught exception is dropped without any
            // logging.
            body.put("packageName", packageName);
            body.put("version", version);
        } catch (JSONException e) {
        }
    }

    @Override
    public JSONObject getEventBody() {
        return body;
    }

    @Override
    public String getEventType() {
        return "installed_app";
    }
}
