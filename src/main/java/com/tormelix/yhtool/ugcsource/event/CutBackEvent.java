/*
 * Tracking event "ugc_cutback"; it adds no parameters, so its payload stays empty.
 */
package com.tormelix.yhtool.ugcsource.event;

//剪辑-返回
@Deprecated
public class CutBackEvent extends BaseUgcEvent {
    @Override
    public String getEventName() {
        return "ugc_cutback";
    }
}
