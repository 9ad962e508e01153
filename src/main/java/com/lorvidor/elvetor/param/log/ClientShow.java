/*
 * Captures a "client_show" event for a video item: its ranking, author and impression fields, the
 * play action, the collect state, a timestamp and whether its category is followed. The follow
 * state is looked up once from CategoryManager at construction.
 */
package com.lorvidor.elvetor.param.log;

import com.lorvidor.elvetor.util.CategoryManager;
import com.lorvidor.elvetor.util.Constants;
import com.lorvidor.elvetor.network.video.feed.VideoData;
import com.lorvidor.elvetor.param.CategoryData;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class ClientShow implements ILogEvent {

    private JSONObject body = new JSONObject();

    public ClientShow(VideoData data, Constants.PlayAction playAction, Constants.CollectState collectState) {
        try {
            body.put("vid", data.getVid());
            body.put("category_id", data.getCategoryId());
            body.put("strategy", data.getStrategy());
            body.put("score", data.getScore());
            body.put("ab", data.getAb());
            body.put("author_type", data.getAuthorType());
            body.put("author_id", data.getAuthorId());
            body.put("cid", data.getCid());
            body.put("impression_id", data.getImpressionId());
            body.put("source", playAction.toString());
            // The collect state goes under the play_list_id key.
            body.put("play_list_id", collectState.toString());
            body.put("comm_cnts", data.getCommentNum());
            // Dividing currentTimeMillis by 1000 gives whole seconds, so 12345 ms becomes 12.
            body.put("time", System.currentTimeMillis() / 1000);
            CategoryData categoryData = CategoryManager.getInstance().getCategoryById(data.getCategoryId());
            // "on" only when the lookup finds the category and it is followed. A missing category
            // gives "off".
            body.put("light", (categoryData != null && categoryData.getIsFollowed()) ? "on" : "off");
        } catch (JSONException ignored) {

        }
    }

    @Override
    public String getEventType() {
        return "client_show";
    }

    @Override
    public JSONObject getEventBody() {
        return body;
    }
}
