package com.zalretor.android.lib.core.log.event;

import org.json.JSONObject;

/**
 * 打点事件接口
 */
public interface ILogEvent {

    /**
     * 获取事件类型
     * @return  类型
     */
    String getEventType();

    /**
     * 获取事件上报体
     * @return  体
     */
    JSONObject getEventBody();
}
