/*
 * A "share_click" event; ShareEvent builds the whole body from the video and the share target.
 */
package com.lorvidor.elvetor.param.log;

import com.lorvidor.elvetor.network.video.feed.VideoData;
import com.lorvidor.elvetor.util.Constants;

/**
 * 类描述: 点击分享
 */
@Deprecated
public class ShareClick extends ShareEvent {

  /**
   * A null videoData is allowed and yields an empty body.
   */
  public ShareClick(VideoData videoData, Constants.ShareTarget shareTarget) {
    super(videoData, shareTarget);
  }

  @Override
  public String getEventType() {
    return "share_click";
  }
}
