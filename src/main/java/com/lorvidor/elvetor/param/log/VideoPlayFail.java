/*
 * Builds the deprecated play_fail event: the VideoPlayEvent body plus the error number as
 * err_code, added after the base keys.
 */
package com.lorvidor.elvetor.param.log;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.lorvidor.elvetor.util.Constants;
import com.lorvidor.elvetor.network.video.feed.VideoData;

import org.json.JSONException;

/**
 * 播放失败日志。
 */
@Deprecated
public final class VideoPlayFail extends VideoPlayEvent {

    public VideoPlayFail(VideoData videoData, int errno, Constants.ActionSource actionSource, Constants.CollectState collectState) {
        super(videoData, actionSource, collectState);

        // A failed put is printed and swallowed, leaving the base body without err_code.
        try {
            body.put("err_code", errno);
        } catch (JSONException e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    @Override
    public String getEventType() {
        return "play_fail";
    }


}
