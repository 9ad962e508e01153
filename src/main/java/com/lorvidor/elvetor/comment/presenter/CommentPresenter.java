/*
 * Presenter that forwards each comment operation to a CommentApiImpl repository it creates itself.
 * The caller's request and callback go to the repository unchanged, so results reach the callback
 * directly and never pass back through this class. Only queryComments touches the view, telling it
 * to show loading before the repository call. The nested callback interfaces define the result
 * shapes: a typed success response or a failure message.
 */
package com.lorvidor.elvetor.comment.presenter;

import com.lorvidor.elvetor.comment.api.CommentApiImpl;
import com.lorvidor.elvetor.comment.view.CommentView;
import com.lorvidor.elvetor.network.comment.FeedCommentAddReq;
import com.lorvidor.elvetor.network.comment.FeedCommentDeleteReq;
import com.lorvidor.elvetor.network.comment.FeedCommentQueryReq;
import com.lorvidor.elvetor.network.comment.FeedCommentQueryRsp;
import com.lorvidor.elvetor.network.comment.FeedFavoriteCommentReq;
import com.lorvidor.elvetor.network.comment.FeedFavoriteCommentRsp;
import com.lorvidor.elvetor.network.report.ReportCateGoryReq;
import com.lorvidor.elvetor.param.CommentData;
import com.lorvidor.elvetor.param.ReportItemData;
import com.lorvidor.elvetor.pip.core.RealRsp;

/**
 * 评论接口API
 */
public class CommentPresenter implements CommentApi {

    private static final String TAG = CommentPresenter.class.getSimpleName();

    /**
     * Fully qualified because the repository's interface in comment.api has the same simple name
     * as the CommentApi this class implements.
     */
    private com.lorvidor.elvetor.comment.api.CommentApi repository;
    private CommentView view;

    /**
     * view must be non-null, because queryComments calls it without a check.
     */
    public CommentPresenter(CommentView view) {
        this.view = view;
        repository = new CommentApiImpl();
    }

    /**
     * 获取视频评论
     *
     * @param req      query parameters
     * @param callback callback
     */
    @Override
    public void queryComments(FeedCommentQueryReq req,
            QueryCommentCallback callback) {
        // Loading is started before the request is issued, and this class never ends it, so that
        // has to happen outside this method.
        view.showLoading();
        repository.queryComments(req, callback);
    }

    /**
     * 添加评论接口
     *
     * @param req req
     * @param callback callback
     */
    @Override
    public void addComment(FeedCommentAddReq req, AddCommentCallback callback) {
        repository.addComment(req, callback);
    }

    /**
     * 点赞接口
     *
     * @param req      req
     * @param callback callback
     */
    @Override
    public void favoriteComment(FeedFavoriteCommentReq req, FavoriteCommentCallback callback) {
        repository.favoriteComment(req, callback);
    }

    /**
     * 上报评论接口
     * @param req request
     * @param callback callback
     */
    @Override
    public void reportComment(ReportCateGoryReq req,
            ReportCommentCallback callback) {
        // Routed to the repository's report-category query, so a success delivers a ReportItemData
        // array.
        repository.queryReportCategories(req, callback);
    }

    /**
     * 删除评论
     * @param req request
     * @param callback callback
     */
    @Override
    public void deleteComment(FeedCommentDeleteReq req,
            DeleteCommentCallback callback) {
        repository.deleteComment(req, callback);
    }

    /**
     * Callbacks are handed to the repository, which chooses between onSuccess and onFailure with a
     * message; this query variant receives FeedCommentQueryRsp directly, while the others receive
     * a RealRsp wrapper.
     */
    public interface QueryCommentCallback {
        void onSuccess(final FeedCommentQueryRsp rsp);

        void onFailure(String message);
    }

    public interface AddCommentCallback {
        void onSuccess(final RealRsp<CommentData> rsp);

        void onFailure(String message);
    }

    public interface FavoriteCommentCallback {
        void onSuccess(final RealRsp<FeedFavoriteCommentRsp> rsp);

        void onFailure(String message);
    }

    public interface ReportCommentCallback {
        void onSuccess(final RealRsp<ReportItemData[]> rsp);

        void onFailure(String message);
    }

    public interface DeleteCommentCallback {
        void onSuccess(final RealRsp<Object> rsp);

        void onFailure(String message);
    }
}
