package com.lorvidor.elvetor.comment.api;

import com.google.gson.Gson;
import com.lorvidor.elvetor.MainApplication;
import com.lorvidor.elvetor.comment.callback.ReplyCommentCallbacks.AddReplyCallback;
import com.lorvidor.elvetor.comment.callback.ReplyCommentCallbacks.DeleteReplyCallback;
import com.lorvidor.elvetor.comment.callback.ReplyCommentCallbacks.FavoriteReplyCallback;
import com.lorvidor.elvetor.comment.callback.ReplyCommentCallbacks.QueryReplyCallback;
import com.lorvidor.elvetor.comment.callback.ReplyCommentCallbacks.ReportReplyCallback;
import com.lorvidor.elvetor.network.comment.FeedCommentAddReq;
import com.lorvidor.elvetor.network.comment.FeedCommentDeleteReq;
import com.lorvidor.elvetor.network.comment.FeedFavoriteCommentReq;
import com.lorvidor.elvetor.network.comment.FeedFavoriteCommentRsp;
import com.lorvidor.elvetor.network.comment.FeedReplyComment;
import com.lorvidor.elvetor.network.comment.FeedReplyCommentQueryReq;
import com.lorvidor.elvetor.network.report.ReportCateGoryReq;
import com.lorvidor.elvetor.param.CommentData;
import com.lorvidor.elvetor.param.ReportItemData;
import com.lorvidor.elvetor.pip.ApiClient;
import com.lorvidor.elvetor.pip.core.BaseRsp;
import com.lorvidor.elvetor.pip.core.RealRsp;
import com.lorvidor.elvetor.pip.core.RspCall;

/**
 * Same flow as CommentApiImpl, but for replies. Sending, favoriting, report categories and
 * deleting call the same endpoints as top-level comments; only the query has its own endpoint.
 */
public class ReplyCommentApiImpl implements ReplyCommentApi {

    @Override
    public void queryReplyComments(FeedReplyCommentQueryReq req, final QueryReplyCallback callback) {
        ApiClient apiClient = MainApplication.getInstance().getRequestManager();
        Gson gson = new Gson();
        String commentReq = gson.toJson(req);

        // Replies are parsed as an array of FeedReplyComment.
        apiClient.sendRequest(apiClient.getApi().fetchReplyComments(commentReq), new RspCall(FeedReplyComment[].class) {
            @Override
            public void onReturn(Object response) {
                onSuccess((RealRsp) response);
            }

            public void onSuccess(RealRsp<FeedReplyComment[]> response) {
                // A null response is still passed on here, unlike in CommentApiImpl, so callbacks
                // must handle null.
                if (callback != null) {
                    callback.onSuccess(response);
                }
            }

            @Override
            public void onError(Throwable error) {
                if (callback != null) {
                    // Appending "" passes the text "null" instead of a null reference when the
                    // error has no message.
                    callback.onFailure(error.getMessage() + "");
                }
            }
        });
    }

    @Override
    public void addReplyComment(FeedCommentAddReq req, final AddReplyCallback callback) {
        Gson gson = new Gson();
        String commentReq = gson.toJson(req);
        // Same sendComment endpoint that CommentApiImpl.addComment uses.
        c.b_2<BaseRsp> call = MainApplication.getInstance().getRequestManager().getApi().sendComment(commentReq);
        RspCall rspCall = new RspCall(CommentData.class) {
            @Override
            public void onReturn(Object response) {
                onSuccess((RealRsp) response);
            }

            public void onSuccess(RealRsp<CommentData> response) {
                if (callback != null) {
                    callback.onSuccess(response);
                }
            }

            @Override
            public void onError(Throwable error) {
                if (callback != null) {
                    callback.onFailure(error.getMessage() + "");
                }
            }
        };
        MainApplication.getInstance().getRequestManager().sendRequest(call, rspCall);
    }

    @Override
    public void favoriteReplyComment(FeedFavoriteCommentReq req, final FavoriteReplyCallback callback) {

        Gson gson = new Gson();
        String commentReq = gson.toJson(req);

        // Same sendFavorite endpoint as top-level comments.
        c.b_2<BaseRsp> call = MainApplication.getInstance().getRequestManager().getApi().sendFavorite(commentReq);
        RspCall rspCall = new RspCall(FeedFavoriteCommentRsp.class) {
            @Override
            public void onReturn(Object response) {
                onSuccess((RealRsp) response);
            }

            public void onSuccess(RealRsp<FeedFavoriteCommentRsp> response) {
                if (callback != null) {
                    callback.onSuccess(response);
                }
            }

            @Override
            public void onError(Throwable error) {
                if (callback != null) {
                    callback.onFailure(error.getMessage() + "");
                }
            }
        };
        MainApplication.getInstance().getRequestManager().sendRequest(call, rspCall);


    }

    @Override
    public void queryReplyReportCategories(ReportCateGoryReq req, final ReportReplyCallback callback) {
        Gson gson = new Gson();
        String commentReq = gson.toJson(req);
        c.b_2<BaseRsp> call = MainApplication.getInstance().getRequestManager().getApi().fetchReportCategories(commentReq);
        RspCall rspCall = new RspCall(ReportItemData[].class) {
            @Override
            public void onReturn(Object response) {
                onSuccess((RealRsp) response);
            }

            public void onSuccess(RealRsp<ReportItemData[]> response) {
                if (callback != null) {
                    callback.onSuccess(response);
                }
            }

            @Override
            public void onError(Throwable error) {
                if (callback != null) {
                    callback.onFailure(error.getMessage() + "");
                }
            }
        };
        MainApplication.getInstance().getRequestManager().sendRequest(call, rspCall);

    }

    @Override
    public void deleteReplyComment(final FeedCommentDeleteReq req, final DeleteReplyCallback callback) {
        Gson gson = new Gson();
        String deleteParams = gson.toJson(req);

        // Same sendDeleteComment endpoint as CommentApiImpl.deleteComment.
        c.b_2<BaseRsp> deleteRequest = MainApplication.getInstance().getRequestManager().getApi()
                .sendDeleteComment(deleteParams);

        RspCall deleteCallBack = new RspCall(Object.class) {
            @Override
            public void onReturn(Object response) {
                onSuccess((RealRsp) response);
            }

            public void onSuccess(RealRsp<Object> response) {
                if (callback != null) {
                    callback.onSuccess(response);
                }
            }

            @Override
            public void onError(Throwable error) {
                if (callback != null) {
                    callback.onFailure(error.getMessage() + "");
                }
            }
        };
        MainApplication.getInstance().getRequestManager().sendRequest(deleteRequest, deleteCallBack);
    }
}
