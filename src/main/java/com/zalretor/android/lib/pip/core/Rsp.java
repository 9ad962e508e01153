/*
 * Envelope fields without data; TokenRsp extends it to add a typed data field.
 */
package com.zalretor.android.lib.pip.core;

public class Rsp {

    public String msg;
    public String code;
    public long time;

    @Override
    public String toString() {
        return "BaseRsp{" +
                "msg='" + msg + '\'' +
                ", code='" + code + '\'' +
                ", time=" + time +
                '}';
    }
}
