/*
 * Adds a typed data field to Rsp; toString prints the inherited fields followed by data.
 */
package com.zalretor.android.lib.pip.core;

public class TokenRsp<T> extends Rsp {

    public T data;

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
