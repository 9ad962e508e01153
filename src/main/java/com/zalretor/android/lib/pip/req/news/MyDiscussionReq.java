package com.zalretor.android.lib.pip.req.news;

import com.google.gson.a.c_2;

public class MyDiscussionReq {

    @c_2(a = "length")
    private int length;
    @c_2(a = "start_id")
    private Long startId;

    /**
     * startId may be null, and it is passed through unchanged.
     */
    public MyDiscussionReq(int length, Long startId) {
        this.length = length;
        this.startId = startId;
    }
}
