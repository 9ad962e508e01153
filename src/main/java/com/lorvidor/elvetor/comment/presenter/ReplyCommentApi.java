/*
 * Declares the operations on replies under a comment, matching CommentApi's set, but queryReplies
 * takes a reply query request and every callback type is nested in ReplyCommentPresenter, so
 * implementations stay separate from the top-level comment ones.
 */
package com.lorvidor.elvetor.comment.presenter;

import com.lorvidor.elvetor.network.comment.FeedCommentAddReq;
import com.lorvidor.elvetor.network.comment.FeedCommentDeleteReq;
import com.lorvidor.elvetor.network.comment.FeedFavoriteCommentReq;
import com.lorvidor.elvetor.network.comment.FeedReplyCommentQueryReq;
import com.lorvidor.elvetor.network.report.ReportCateGoryReq;

public interface ReplyCommentApi {
    void queryReplies(FeedReplyCommentQueryReq req, ReplyCommentPresenter.QueryReplyCallback callback);

    void addComment(FeedCommentAddReq req, ReplyCommentPresenter.AddCommentCallback callback);

    void favoriteComment(FeedFavoriteCommentReq req, ReplyCommentPresenter.FavoriteCommentCallback callback);

    void reportComment(ReportCateGoryReq req, ReplyCommentPresenter.ReportCommentCallback callback);

    void deleteComment(FeedCommentDeleteReq req, ReplyCommentPresenter.DeleteCommentCallback callback);
}
