/*
 * Tracking event "ugc_editback"; it adds no parameters, so its payload stays empty.
 */
package com.tormelix.yhtool.ugcsource.event;

//编辑-返回（页面浏览）
@Deprecated
public class EditBackEvent extends BaseUgcEvent {
    @Override
    public String getEventName() {
        return "ugc_editback";
    }
}
