/*
 * Deprecated body that sets a video's collected state: vid picks the video and on gives the state
 * to set.
 */
package com.lorvidor.elvetor.network.collect;

import com.google.gson.annotations.SerializedName;

@Deprecated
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
