/*
 * Abstract base for page-load events. It fills a body with the drag source and, optionally, a
 * category id; subclasses only name the type.
 */
package com.lorvidor.elvetor.param.log;

import com.lorvidor.elvetor.util.Constants;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 页面加载事件
 */

@Deprecated
public abstract class PageLoadEvent implements ILogEvent {
    /**
     * Protected so subclasses can add keys after the parent constructor runs.
     */
    protected JSONObject body = new JSONObject();
    public PageLoadEvent(Constants.DragSource source) {
        try {
            body.put("source", source.toString());
        } catch (JSONException ignored) {
        }
    }

    /**
     * Both constructors put source first, so any body that has category_id also has source.
     */
    public PageLoadEvent(Constants.DragSource source, int categoryId) {
        try {
            body.put("source", source.toString());
            body.put("category_id", categoryId);
        } catch (JSONException ignored) {
        }
    }

    @Override
    public JSONObject getEventBody() {
        return body;
    }

}
