/*
 * Plain public-field response holder whose data is a raw string; toString prints all four fields
 * for logging.
 */
package com.lorvidor.elvetor.pip.core;

@Deprecated
public class BaseRsp {
    public String msg;
    public String code;
    public long time;
    public String data;

    @Override
    public String toString() {
        return "BaseRsp{"
                + "msg='" + msg + '\''
                + ", code='" + code + '\''
                + ", time=" + time
                + ", data=" + data
                + '}';
    }
}
