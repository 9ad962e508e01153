/*
 * Request body for setting a video's collected state: Gson writes the video id under "vid" and the
 * desired state under "on", both fixed at construction.
 */
package com.zalretor.android.lib.pip.req.collect;

import com.google.gson.annotations.SerializedName;

public class CollectVideoToggleReq {

    @SerializedName("vid")
    private long vid;
    @SerializedName("on")
    private boolean on;


    public CollectVideoToggleReq(long vid, boolean on) {
        this.vid = vid;
        this.on = on;
    }
}
