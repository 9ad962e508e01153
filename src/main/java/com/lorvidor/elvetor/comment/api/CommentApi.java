/*
 * Declares the comment operations used by the presenter: query, add, favorite, fetch report
 * categories and delete. Each takes a request object and a CommentPresenter callback and returns
 * nothing, so results and failures arrive only through that callback.
 */
package com.lorvidor.elvetor.comment.api;

import com.lorvidor.elvetor.comment.presenter.CommentPresenter.AddCommentCallback;
import com.lorvidor.elvetor.comment.presenter.CommentPresenter.DeleteCommentCallback;
import com.lorvidor.elvetor.comment.presenter.CommentPresenter.FavoriteCommentCallback;
import com.lorvidor.elvetor.comment.presenter.CommentPresenter.QueryCommentCallback;
import com.lorvidor.elvetor.comment.presenter.CommentPresenter.ReportCommentCallback;
import com.lorvidor.elvetor.network.comment.FeedCommentAddReq;
import com.lorvidor.elvetor.network.comment.FeedCommentDeleteReq;
import com.lorvidor.elvetor.network.comment.FeedCommentQueryReq;
import com.lorvidor.elvetor.network.comment.FeedFavoriteCommentReq;
import com.lorvidor.elvetor.network.report.ReportCateGoryReq;

public interface CommentApi {

    void queryComments(FeedCommentQueryReq req, QueryCommentCallback callback);

    void addComment(FeedCommentAddReq req, AddCommentCallback callback);

    void favoriteComment(FeedFavoriteCommentReq req, FavoriteCommentCallback callback);

    void queryReportCategories(ReportCateGoryReq req, ReportCommentCallback callback);

    void deleteComment(FeedCommentDeleteReq req, DeleteCommentCallback callback);

}
