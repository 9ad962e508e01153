/*
 * Holds the ids of comments to delete, serialized under the key comments.
 */
package com.lorvidor.elvetor.network.news;

import com.google.gson.annotations.SerializedName;

@Deprecated
public class MyDiscussionDeleteReq {

    @SerializedName(value = "comments")
    private Long []commentIds;

    /**
     * 构造函数
     */
    public MyDiscussionDeleteReq(Long []commentIds) {
        // A null argument leaves the field null; otherwise a copy keeps later changes to the
        // caller's array out of the request.
        if (null != commentIds) {
            this.commentIds = commentIds.clone();
        }
    }

}
