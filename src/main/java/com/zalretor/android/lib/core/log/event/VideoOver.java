/*
 * video_over event that adds timing to the play body: total seconds watched, video length, end
 * point, comment display value and a play count rounded to two decimals.
 */
package com.zalretor.android.lib.core.log.event;

import com.zalretor.android.lib.core.base.param.feed.VideoData;
import com.lorvidor.elvetor.util.Constants;

import org.json.JSONException;

/**
 * 记录视频播放的各种信息
 *
 */
public class VideoOver extends VideoPlayEvent {
    /**
     * @param videoData
     * @param additiveDurationInSeconds 播放结束位置
     * @param playCount                 已完整播放次数
     * @param commentShow               评论展示
     * @param lightInfo
     */
    public VideoOver(VideoData videoData, Constants.ActionSource source, int additiveDurationInSeconds, int playCount, int commentShow, String lightInfo) {
        super(videoData, source, lightInfo);

        // Full loops times the video length plus the end point; for example, length 30, playCount
        // 1 and end point 7 give 37.
        int duration = videoData.getDuration() * playCount + additiveDurationInSeconds;
        double count = 0;
        // A zero length would divide by zero, so play_cnts stays 0 in that case. For example, 37 /
        // 30 = 1.2333, times 100 rounds to 123, which gives 1.23.
        if (videoData.getDuration() != 0) {
            count = (double) duration / videoData.getDuration();
            count = Math.round(count * 100) / 100.0;
        }

        try {
            body.put("play_end_point", additiveDurationInSeconds);
            body.put("video_duration", videoData.getDuration());
            body.put("duration", duration);
            // Rewrites comm_cnts with the same value the superclass already stored.
            body.put("comm_cnts", videoData.getCommentNum());
            body.put("comm_show", commentShow);
            body.put("play_cnts", count);
        } catch (JSONException e) {
        }
    }

    @Override
    public String getEventType() {
        return "video_over";
    }
}
