/*
 * Tracking event "ugc_mos_finish"; it adds no parameters, so its payload stays empty.
 */
package com.tormelix.yhtool.ugcsource.event;

//发布时录屏-录制完成
@Deprecated
public class MosFinishEvent extends BaseUgcEvent {
    @Override
    public String getEventName() {
        return "ugc_mos_finish";
    }
}
