/*
 * Tracking event "ugc_subguide"; it adds no parameters, so its payload stays empty.
 */
package com.tormelix.yhtool.ugcsource.event;

//提交-新手弹窗（页面浏览）
@Deprecated
public class SubGuideEvent extends BaseUgcEvent {
    @Override
    public String getEventName() {
        return "ugc_subguide";
    }
}
