package com.zalretor.android.lib.core.base.param.feed;

/**
 * @Desc 用于区分数据类型的标记子类
 */
public class VideoDataBar extends VideoData {
}
