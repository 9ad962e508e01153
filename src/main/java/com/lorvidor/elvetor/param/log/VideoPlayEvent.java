/*
 * Base for deprecated playback events: the constructor copies ten VideoData fields into a new
 * body, then adds play_list_id when a collect state is given, a source, and a light flag read from
 * the shared CategoryManager. Subclasses add their own keys after super returns and supply
 * getEventType. videoData must be non-null, since only JSONException is caught.
 */
package com.lorvidor.elvetor.param.log;

import com.lorvidor.elvetor.util.CategoryManager;
import com.lorvidor.elvetor.util.Constants;
import com.lorvidor.elvetor.network.video.feed.VideoData;
import com.lorvidor.elvetor.param.CategoryData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 播放事件日志。
 */
@Deprecated
public abstract class VideoPlayEvent implements ILogEvent {
    protected JSONObject body;

    @Override
    public JSONObject getEventBody() {
        return body;
    }

    public VideoPlayEvent(VideoData videoData, Constants.ActionSource actionSource, Constants.CollectState collectState) {

        try {
            body = new JSONObject();
            body.put("vid", videoData.getVid());
            body.put("category_id", videoData.getCategoryId());
            body.put("strategy", videoData.getStrategy());
            body.put("score", videoData.getScore());
            body.put("ab", videoData.getAb());
            body.put("author_type", videoData.getAuthorType());
            body.put("author_id", videoData.getAuthorId());
            body.put("cid", videoData.getCid());
            body.put("impression_id", videoData.getImpressionId());
            body.put("comm_cnts", videoData.getCommentNum());
            // subclasses such as VideoDislike pass no collect state
            if (collectState != null) {
                body.put("play_list_id", collectState.toString());
            }

            // A null actionSource falls back to ActionSource.Default, so source is present
            // whenever the puts succeed.
            if(actionSource==null) {
                body.put("source", Constants.ActionSource.Default);
            }else{
                body.put("source", actionSource.toString());
            }
            // The lookup may return null; the check below treats that the same as a category that
            // is not followed.
            CategoryData categoryData = CategoryManager.getInstance().getCategoryById(videoData.getCategoryId());

            String subscribe = "off";
                // light is on only when the category is found and followed, otherwise off.
                if (categoryData != null && categoryData.getIsFollowed()) {
                    subscribe = "on";
                } else {
                    subscribe = "off";
                }

            body.put("light", subscribe);

        } catch (JSONException e) {
        }
    }
}
