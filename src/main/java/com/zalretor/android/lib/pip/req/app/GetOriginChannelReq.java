/*
 * Holds no fields, and its constructor does nothing.
 */
package com.zalretor.android.lib.pip.req.app;

public class GetOriginChannelReq {
    public GetOriginChannelReq() {

    }
}
