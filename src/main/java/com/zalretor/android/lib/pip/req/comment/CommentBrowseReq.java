/*
 * Request body carrying a list of comment ids, serialized under the field name "comments".
 */
package com.zalretor.android.lib.pip.req.comment;

public class CommentBrowseReq {

    private Long[] comments;


    public CommentBrowseReq(Long[] comments) {
        // The array is cloned so later changes to the caller's array don't alter this request; a
        // null argument leaves the field null.
        if (comments != null) {
            this.comments = comments.clone();
        }
    }
}
