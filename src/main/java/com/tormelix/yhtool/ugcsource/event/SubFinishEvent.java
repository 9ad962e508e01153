/*
 * Tracking event "ugc_sub_finish"; it adds no parameters, so its payload stays empty.
 */
package com.tormelix.yhtool.ugcsource.event;

//发布时提交-录屏完成（页面浏览）
@Deprecated
public class SubFinishEvent extends BaseUgcEvent {
    @Override
    public String getEventName() {
        return "ugc_sub_finish";
    }
}
