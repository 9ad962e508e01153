/*
 * A "share_succ" event whose body ShareEvent fills from the video and share target; a null video
 * gives an empty body.
 */
package com.lorvidor.elvetor.param.log;

import com.lorvidor.elvetor.network.video.feed.VideoData;
import com.lorvidor.elvetor.util.Constants;

/**
 * 类描述: 分享成功
 */
@Deprecated
public class ShareSuccess extends ShareEvent {

  public ShareSuccess(VideoData videoData, Constants.ShareTarget shareTarget) {
    super(videoData, shareTarget);
  }

  @Override
  public String getEventType() {
    return "share_succ";
  }
}
