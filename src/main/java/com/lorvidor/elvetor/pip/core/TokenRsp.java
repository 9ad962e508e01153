/*
 * Extends Rsp with a typed data field; the full package name is needed because that class shares
 * this one's simple name.
 */
package com.lorvidor.elvetor.pip.core;

@Deprecated
public class TokenRsp extends Rsp {
    public com.lorvidor.elvetor.network.token.TokenRsp data;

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
