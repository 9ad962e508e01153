/*
 * A "ugc_share_succ" event; ShareEvent fills the body and leaves it empty when the video is null.
 */
package com.lorvidor.elvetor.param.log;

import com.lorvidor.elvetor.network.video.feed.VideoData;
import com.lorvidor.elvetor.util.Constants;

@Deprecated
public class UGCShareSuccess extends ShareEvent {

  public UGCShareSuccess(VideoData videoData, Constants.ShareTarget shareTarget) {
    super(videoData, shareTarget);
  }

  @Override
  public String getEventType() {
    return "ugc_share_succ";
  }
}
