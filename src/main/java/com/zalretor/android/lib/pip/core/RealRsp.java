/*
 * Same four fields as BaseRsp, but data keeps the caller's type, and all values are set in one
 * constructor.
 */
package com.zalretor.android.lib.pip.core;

/**
 * Response envelope with typed data.
 */
public class RealRsp<T> {
    public String msg;
    public String code;
    public long time;
    public T data;

    public RealRsp(String msg, String code, long time, T data) {
        this.msg = msg;
        this.code = code;
        this.time = time;
        this.data = data;
    }

    @Override
    public String toString() {
        // The format matches BaseRsp, including the BaseRsp label, so log lines do not reveal
        // which envelope class printed them.
        return "BaseRsp{" +
                "msg='" + msg + '\'' +
                ", code='" + code + '\'' +
                ", time=" + time +
                ", data=" + data +
                '}';
    }
}
