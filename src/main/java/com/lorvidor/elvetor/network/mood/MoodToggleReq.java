/*
 * Holds a mood toggle payload for Gson. The one-argument constructor leaves userMood null, which
 * Gson omits from the JSON by default. The two-argument constructor boxes the given int.
 */
package com.lorvidor.elvetor.network.mood;

import com.google.gson.annotations.SerializedName;

@Deprecated
public class MoodToggleReq {

    @SerializedName(value = "vid")
    private long vid;

    @SerializedName(value = "user_mood")
    private Integer userMood;

    public MoodToggleReq(long vid) {
        this.vid = vid;
        userMood = null;
    }

    public MoodToggleReq(long vid, int userMood) {
        this.vid = vid;
        this.userMood = userMood;
    }
}
