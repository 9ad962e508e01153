/*
 * Response envelope whose data stays an undecoded string, unlike the typed envelopes TokenRsp and
 * RealRsp.
 */
package com.zalretor.android.lib.pip.core;

public class BaseRsp {

    public String msg;
    public String code;
    public long time;
    public String data;

    @Override
    public String toString() {
        return "BaseRsp{" +
                "msg='" + msg + '\'' +
                ", code='" + code + '\'' +
                ", time=" + time +
                ", data=" + data +
                '}';
    }
}
