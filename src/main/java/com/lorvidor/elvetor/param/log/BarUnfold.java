/*
 * Records a "bar_unfold" event with the feed tab as source, the video id and the category id, the
 * same three keys BarFold and BarSlide write.
 */
package com.lorvidor.elvetor.param.log;

import com.lorvidor.elvetor.util.Constants;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class BarUnfold implements ILogEvent {

    private JSONObject body = new JSONObject();

    public BarUnfold(Constants.FeedTab feedTab, long videoId, int categoryId){
        try {
            // source is written first, so a null feedTab fails before vid or category_id exist.
            body.put("source", feedTab.toString());
            body.put("vid", videoId);
            body.put("category_id", categoryId);
        }catch (JSONException ignored){

        }
    }

    @Override
    public String getEventType() {
        return "bar_unfold";
    }

    @Override
    public JSONObject getEventBody() {
        return body;
    }
}
