/*
 * Contract for analytics events: a fixed event name plus its JSON payload.
 */
package com.tormelix.yhtool.ugcsource.category;

import org.json.JSONObject;

/**
 * 事件分析上报接口
 *
 */
@Deprecated
public interface TrackEvent {

    String getEventName();

    JSONObject getPayload();
}
