/*
 * Deprecated body of comment ids; the constructor keeps a copy of the given array, or leaves it
 * null when given null.
 */
package com.lorvidor.elvetor.network.comment;

@Deprecated
public class CommentBrowseReq {
    private Long[] comments;
    public CommentBrowseReq(Long[] earray) {
        if (earray != null) {
            this.comments = earray.clone();
        }
    }

}
