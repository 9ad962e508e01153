/*
 * Builds the deprecated video_over event by extending the VideoPlayEvent body with the end point,
 * total watched time and play count.
 */
package com.lorvidor.elvetor.param.log;

import com.lorvidor.elvetor.util.Constants;
import com.lorvidor.elvetor.network.video.feed.VideoData;

import org.json.JSONException;

/**
 * 停止播放事件。
 */
@Deprecated
public class VideoOver extends VideoPlayEvent {
    public VideoOver(VideoData videoData, Constants.ActionSource actionSource, Constants.CollectState collectState, double endPoint, int loopCount, int commentCount) {
        super(videoData, actionSource, collectState);
        // Total time counts full loops plus the partial one: duration 10, loopCount 2 and endPoint
        // 3.5 give 10 * 2 + 3.5 = 23.5.
        double duration = videoData.getDuration() * loopCount + endPoint;
        // Play count is rounded to two decimals: 23.5 / 10 * 100 = 235, rounded and divided by
        // 100.0 gives 2.35; a zero duration yields 0 instead of dividing by zero.
        double playCount = videoData.getDuration() == 0 ? 0 : Math.round(duration / videoData.getDuration() * 100) / 100.0;
        try {

            body.put("play_end_point", endPoint);
            body.put("video_duration", videoData.getDuration());
            body.put("duration", duration);
            body.put("comm_cnts", videoData.getCommentNum());
            body.put("comm_show", commentCount);
            body.put("play_cnts", playCount);

        } catch (JSONException e) {
        }
    }

    @Override
    public String getEventType() {
        return "video_over";
    }
}
