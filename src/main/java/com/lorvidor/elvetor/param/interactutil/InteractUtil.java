package com.lorvidor.elvetor.param.interactutil;

public class InteractUtil {
    /**
     * Mutable static shared by the whole process. Any code can change it.
     */
    public static boolean isInteractShow=false;
    /**
     * 当前的投票 促销活动 需要初始化 OldIndex
     */
    public static final String NEED_INIT_INDEX = "need_init_index";
    /**
     *  当前的投票 促销活动的ID
     */
    public static final String C_INTERACT_ID = "current_interact_id";
    /**
     *  当前的视频数据的投票 活动
     */
    public static final String C_VIDEO_DATA = "current_video_data";
    /**
     * 当前的 category_id
     */
    public static final String C_CATEGORY_ID = "current_category_id";
    /**
     * 当前的 活动ID  INTERACT_ID 的 Index
     */
    public static final String C_INDEX = "current_interact_index";

}
