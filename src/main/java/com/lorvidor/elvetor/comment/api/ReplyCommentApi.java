/*
 * Declares the reply-thread counterparts of the comment operations: query replies, add a reply,
 * favorite, fetch report categories and delete. Each takes a request and a ReplyCommentPresenter
 * callback and returns nothing, so outcomes reach the caller only through that callback.
 */
package com.lorvidor.elvetor.comment.api;

import com.lorvidor.elvetor.comment.presenter.ReplyCommentPresenter.AddCommentCallback;
import com.lorvidor.elvetor.comment.presenter.ReplyCommentPresenter.DeleteCommentCallback;
import com.lorvidor.elvetor.comment.presenter.ReplyCommentPresenter.FavoriteCommentCallback;
import com.lorvidor.elvetor.comment.presenter.ReplyCommentPresenter.QueryReplyCallback;
import com.lorvidor.elvetor.comment.presenter.ReplyCommentPresenter.ReportCommentCallback;
import com.lorvidor.elvetor.network.comment.FeedCommentAddReq;
import com.lorvidor.elvetor.network.comment.FeedCommentDeleteReq;
import com.lorvidor.elvetor.network.comment.FeedFavoriteCommentReq;
import com.lorvidor.elvetor.network.comment.FeedReplyCommentQueryReq;
import com.lorvidor.elvetor.network.report.ReportCateGoryReq;

public interface ReplyCommentApi {

    /**
     * Replies are queried with their own request type, FeedReplyCommentQueryReq; the other methods
     * share request types with CommentApi.
     */
    void queryReplyComments(FeedReplyCommentQueryReq req, QueryReplyCallback callback);

    void addReplyComment(FeedCommentAddReq req, AddCommentCallback callback);

    void favoriteReplyComment(FeedFavoriteCommentReq req, FavoriteCommentCallback callback);

    void queryReplyReportCategories(ReportCateGoryReq req, ReportCommentCallback callback);

    void deleteReplyComment(FeedCommentDeleteReq req, DeleteCommentCallback callback);

}
