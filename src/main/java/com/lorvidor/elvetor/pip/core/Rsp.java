/*
 * Base response holding only msg, code and time, without data; subclasses such as TokenRsp add a
 * typed data field.
 */
package com.lorvidor.elvetor.pip.core;

@Deprecated
public class Rsp {
    public String msg;
    public String code;
    public long time;

    @Override
    public String toString() {
        return
                "BaseRsp{"
                + "msg='" + msg + '\''
                + ", code='" + code + '\''
                + ", time=" + time
                + '}';
    }
}
