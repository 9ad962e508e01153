/*
 * Tracking event "ugc_mos_back"; it adds no parameters, so its payload stays empty.
 */
package com.tormelix.yhtool.ugcsource.event;

//录屏-录制-返回
@Deprecated
public class MosBackEvent extends BaseUgcEvent {
    @Override
    public String getEventName() {
        return "ugc_mos_back";
    }
}
