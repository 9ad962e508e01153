/*
 * Declares the comment operations a screen can request (query, add, favorite, report and delete),
 * each taking a network request object and one of the callback types nested in CommentPresenter,
 * through which the result comes back.
 */
package com.lorvidor.elvetor.comment.presenter;

import com.lorvidor.elvetor.network.comment.FeedCommentAddReq;
import com.lorvidor.elvetor.network.comment.FeedCommentDeleteReq;
import com.lorvidor.elvetor.network.comment.FeedCommentQueryReq;
import com.lorvidor.elvetor.network.comment.FeedFavoriteCommentReq;
import com.lorvidor.elvetor.network.report.ReportCateGoryReq;

public interface CommentApi {
    void queryComments(FeedCommentQueryReq req, CommentPresenter.QueryCommentCallback callback);

    void addComment(FeedCommentAddReq req, CommentPresenter.AddCommentCallback callback);

    void favoriteComment(FeedFavoriteCommentReq req, CommentPresenter.FavoriteCommentCallback callback);

    void reportComment(ReportCateGoryReq req, CommentPresenter.ReportCommentCallback callback);

    void deleteComment(FeedCommentDeleteReq req, CommentPresenter.DeleteCommentCallback callback);
}
