/*
 * Tracking event "ugc_sendback"; it adds no parameters, so its payload stays empty.
 */
package com.tormelix.yhtool.ugcsource.event;

//提交-录屏上传传输中-返回
@Deprecated
public class SendBackEvent extends BaseUgcEvent {
    @Override
    public String getEventName() {
        return "ugc_sendback";
    }
}
