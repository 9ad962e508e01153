package com.zalretor.android.lib.pip.req.collect;

import com.google.gson.a.c_2;

/**
 * One request serves both directions of the toggle. The on flag picks the direction for the video
 * vid.
 */
public class CollectVideoToggleReq {

    @c_2(a = "vid")
    private long vid;
    @c_2(a = "on")
    private boolean on;


    public CollectVideoToggleReq(long vid, boolean on) {
        this.vid = vid;
        this.on = on;
    }
}
