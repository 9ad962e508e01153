/*
 * Shared base for UGC events: a single protected body that stays empty until a subclass
 * constructor fills it.
 */
package com.zalretor.android.lib.core.log.event;

import org.json.JSONObject;

public abstract class UgcEvent implements ILogEvent {
    protected JSONObject body = new JSONObject();

    @Override
    public JSONObject getEventBody() {
        return body;
    }
}
