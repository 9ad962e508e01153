/*
 * Body listing comment ids to delete; the array is copied, and a null argument leaves comments
 * null.
 */
package com.lorvidor.elvetor.network.comment;

/**
 * 删除评论
 */
public class FeedCommentDeleteReq {

    private Long[] comments;

    /**
     * @param ids comments ids
     */
    public FeedCommentDeleteReq(Long[] ids) {
        if (ids != null) {
            this.comments = ids.clone();
        }
    }

}
