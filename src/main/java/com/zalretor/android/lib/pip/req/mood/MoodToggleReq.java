/*
 * Request body that sets the user's mood on a video, sent as "vid" plus an optional "user_mood".
 */
package com.zalretor.android.lib.pip.req.mood;

import com.google.gson.annotations.SerializedName;

public class MoodToggleReq {

    @SerializedName("vid")
    private long vid;
    @SerializedName("user_mood")
    private Integer userMood;
    
    /**
     * userMood stays null here, so with Gson's default settings user_mood is left out of the JSON.
     */
    public MoodToggleReq(long vid) {
        this.vid = vid;
        this.userMood = null;
    }

    public MoodToggleReq(long vid, int userMood) {
        this.vid = vid;
        this.userMood = userMood;
    }
}
