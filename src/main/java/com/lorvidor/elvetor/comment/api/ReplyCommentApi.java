package com.lorvidor.elvetor.comment.api;

import com.lorvidor.elvetor.comment.callback.ReplyCommentCallbacks.AddReplyCallback;
import com.lorvidor.elvetor.comment.callback.ReplyCommentCallbacks.DeleteReplyCallback;
import com.lorvidor.elvetor.comment.callback.ReplyCommentCallbacks.FavoriteReplyCallback;
import com.lorvidor.elvetor.comment.callback.ReplyCommentCallbacks.QueryReplyCallback;
import com.lorvidor.elvetor.comment.callback.ReplyCommentCallbacks.ReportReplyCallback;
import com.lorvidor.elvetor.network.comment.FeedCommentAddReq;
import com.lorvidor.elvetor.network.comment.FeedCommentDeleteReq;
import com.lorvidor.elvetor.network.comment.FeedFavoriteCommentReq;
import com.lorvidor.elvetor.network.comment.FeedReplyCommentQueryReq;
import com.lorvidor.elvetor.network.report.ReportCateGoryReq;

/**
 * Reply operations. Results come back through the given callback, never as a return value.
 */
public interface ReplyCommentApi {

    void queryReplyComments(FeedReplyCommentQueryReq req, QueryReplyCallback callback);

    /**
     * Uses the same add-request type as top-level comments.
     */
    void addReplyComment(FeedCommentAddReq req, AddReplyCallback callback);

    void favoriteReplyComment(FeedFavoriteCommentReq req, FavoriteReplyCallback callback);

    void queryReplyReportCategories(ReportCateGoryReq req, ReportReplyCallback callback);

    /**
     * Uses the same delete-request type as CommentApi.deleteComment.
     */
    void deleteReplyComment(FeedCommentDeleteReq req, DeleteReplyCallback callback);

}
