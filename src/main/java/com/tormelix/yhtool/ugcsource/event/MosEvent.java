/*
 * Tracking event "ugc_mos"; it adds no parameters, so its payload stays empty.
 */
package com.tormelix.yhtool.ugcsource.event;

//录屏-录制
@Deprecated
public class MosEvent extends BaseUgcEvent {
    @Override
    public String getEventName() {
        return "ugc_mos";
    }

}
