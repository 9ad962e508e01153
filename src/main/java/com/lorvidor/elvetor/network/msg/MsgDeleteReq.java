/*
 * Wraps the message ids for a delete request, storing the caller's array without copying it.
 */
package com.lorvidor.elvetor.network.msg;

@Deprecated
public class MsgDeleteReq {

    private Long[] message_ids;

    /**
     * 构造函数
     */
    public MsgDeleteReq(Long[] message_ids) {
        this.message_ids = message_ids;
    }

}
