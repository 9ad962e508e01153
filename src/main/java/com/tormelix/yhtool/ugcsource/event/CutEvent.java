/*
 * Tracking event "ugc_cut"; it adds no parameters, so its payload stays empty.
 */
package com.tormelix.yhtool.ugcsource.event;

//编辑-剪辑（页面浏览）
@Deprecated
public class CutEvent extends BaseUgcEvent {
    @Override
    public String getEventName() {
        return "ugc_cut";
    }
}
