/*
 * Tracking event "ugc_sub"; it adds no parameters, so its payload stays empty.
 */
package com.tormelix.yhtool.ugcsource.event;

//提交（页面浏览）
@Deprecated
public class SubEvent extends BaseUgcEvent {
    @Override
    public String getEventName() {
        return "ugc_sub";
    }
}
