package com.zalretor.android.lib.pip.req.news;

import com.google.gson.a.c_2;

public class MyProductionReq {

    @c_2(a = "length")
    private int length;
    @c_2(a = "start_id")
    private Long startId;

    /**
     * startId may be null, and it is passed through unchanged. The fields match those of
     * MyDiscussionReq.
     */
    public MyProductionReq(int length, Long startId) {
        this.length = length;
        this.startId = startId;
    }
}
