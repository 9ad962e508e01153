/*
 * Request body listing the comment ids to delete, written by Gson under the "comments" key.
 */
package com.zalretor.android.lib.pip.req.news;

import com.google.gson.annotations.SerializedName;

public class MyDiscussionDeleteReq {

    @SerializedName("comments")
    private Long[] commentIds;

    public MyDiscussionDeleteReq(Long[] commentIds) {
        // Cloning keeps later edits to the caller's array out of this request; null leaves the
        // field null.
        if (commentIds != null) {
            this.commentIds = commentIds.clone();
        }
    }
}
