/*
 * Response holding the number of new messages, read from the JSON key new_message_count; setCount
 * returns this for chaining.
 */
package com.lorvidor.elvetor.network;

import com.google.gson.annotations.SerializedName;

@Deprecated
public class myNewMsgRsp {

    @SerializedName("new_message_count")
    int new_message_count;

    public int getCount() {
        return new_message_count;
    }

    public myNewMsgRsp setCount(int count) {
        this.new_message_count = count;
        return this;
    }
}
