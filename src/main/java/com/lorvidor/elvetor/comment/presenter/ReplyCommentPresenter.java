/*
 * Presenter for replies, built like CommentPresenter but backed by a ReplyCommentApiImpl. Each
 * operation is forwarded with its callback to the matching reply method of the repository, and
 * only queryReplies first asks the view to show loading. Its nested callbacks mirror
 * CommentPresenter's, except that a reply query delivers a RealRsp holding a FeedReplyComment
 * array.
 */
package com.lorvidor.elvetor.comment.presenter;

import com.lorvidor.elvetor.comment.api.ReplyCommentApiImpl;
import com.lorvidor.elvetor.comment.view.ReplyCommentView;
import com.lorvidor.elvetor.network.comment.FeedCommentAddReq;
import com.lorvidor.elvetor.network.comment.FeedCommentDeleteReq;
import com.lorvidor.elvetor.network.comment.FeedFavoriteCommentReq;
import com.lorvidor.elvetor.network.comment.FeedFavoriteCommentRsp;
import com.lorvidor.elvetor.network.comment.FeedReplyComment;
import com.lorvidor.elvetor.network.comment.FeedReplyCommentQueryReq;
import com.lorvidor.elvetor.network.report.ReportCateGoryReq;
import com.lorvidor.elvetor.param.CommentData;
import com.lorvidor.elvetor.param.ReportItemData;
import com.lorvidor.elvetor.pip.core.RealRsp;

public class ReplyCommentPresenter implements ReplyCommentApi {

    private static final String TAG = ReplyCommentPresenter.class.getSimpleName();

    /**
     * Qualified because the comment.api ReplyCommentApi has the same simple name as the interface
     * this class implements.
     */
    private com.lorvidor.elvetor.comment.api.ReplyCommentApi repository;
    private ReplyCommentView view;

    public ReplyCommentPresenter(ReplyCommentView view) {
        this.view = view;
        repository = new ReplyCommentApiImpl();
    }

    /**
     * 获取评论的回复
     *
     * @param req      query parameters
     * @param callback callback
     */
    @Override
    public void queryReplies(FeedReplyCommentQueryReq req,
            QueryReplyCallback callback) {
        // The view must be non-null; loading starts before the request, and this class never ends
        // it.
        view.showLoading();
        repository.queryReplyComments(req, callback);
    }

    @Override
    public void addComment(FeedCommentAddReq req, AddCommentCallback callback) {
        // Each remaining operation maps to a reply-specific repository method, for example
        // addComment to addReplyComment.
        repository.addReplyComment(req, callback);
    }

    @Override
    public void favoriteComment(FeedFavoriteCommentReq req, FavoriteCommentCallback callback) {
        repository.favoriteReplyComment(req, callback);
    }

    @Override
    public void reportComment(ReportCateGoryReq req, ReportCommentCallback callback) {
        // A success returns the ReportItemData array from queryReplyReportCategories.
        repository.queryReplyReportCategories(req, callback);
    }

    @Override
    public void deleteComment(FeedCommentDeleteReq req, DeleteCommentCallback callback) {
        repository.deleteReplyComment(req, callback);
    }

    public interface QueryReplyCallback {
        void onSuccess(final RealRsp<FeedReplyComment[]> rsp);

        void onFailure(String message);
    }

    /**
     * Same shape as CommentPresenter.AddCommentCallback but a distinct type, so a callback written
     * for one presenter cannot be passed to the other.
     */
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
