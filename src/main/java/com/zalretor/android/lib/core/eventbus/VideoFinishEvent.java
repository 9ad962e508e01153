package com.zalretor.android.lib.core.eventbus;

/**
 * 视频播放完成
 */
public class VideoFinishEvent {
}
