/*
 * Tracking event "ugc_sub_back"; it adds no parameters, so its payload stays empty.
 */
package com.tormelix.yhtool.ugcsource.event;

//编辑提交-返回（页面浏览）
@Deprecated
public class SubBackEvent extends BaseUgcEvent {
    @Override
    public String getEventName() {
        return "ugc_sub_back";
    }
}
