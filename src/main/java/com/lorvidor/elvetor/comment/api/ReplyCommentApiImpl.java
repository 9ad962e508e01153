/*
 * Implements the reply operations with the same pattern as the comment implementation. Gson turns
 * each request into JSON, ApiClient supplies a retrofit call, and an anonymous RspCall routes
 * onReturn through an unchecked RealRsp cast to a typed onSuccess and onError to onFailure. Only
 * the query uses a reply-specific endpoint; adding, favoriting, report categories and deleting
 * call the same endpoints as top-level comments. Unlike that implementation, success callbacks
 * here fire even for a null response, and adding a reply has no empty-content check.
 */
package com.lorvidor.elvetor.comment.api;

import com.google.gson.Gson;
import com.lorvidor.elvetor.MainApplication;
import com.lorvidor.elvetor.comment.presenter.ReplyCommentPresenter.AddCommentCallback;
import com.lorvidor.elvetor.comment.presenter.ReplyCommentPresenter.DeleteCommentCallback;
import com.lorvidor.elvetor.comment.presenter.ReplyCommentPresenter.FavoriteCommentCallback;
import com.lorvidor.elvetor.comment.presenter.ReplyCommentPresenter.QueryReplyCallback;
import com.lorvidor.elvetor.comment.presenter.ReplyCommentPresenter.ReportCommentCallback;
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

public class ReplyCommentApiImpl implements ReplyCommentApi {

    @Override
    public void queryReplyComments(FeedReplyCommentQueryReq req, final QueryReplyCallback callback) {
        ApiClient apiClient = MainApplication.getInstance().getRequestManager();
        Gson gson = new Gson();
        String commentReq = gson.toJson(req);

        // The expected class is FeedReplyComment[], so the callback receives the whole RealRsp
        // holding an array of replies rather than only its data field.
        apiClient.sendRequest(apiClient.getApi().fetchReplyComments(commentReq), new RspCall(FeedReplyComment[].class) {
            @Override
            public void onReturn(Object response) {
                onSuccess((RealRsp) response);
            }

            public void onSuccess(RealRsp<FeedReplyComment[]> response) {
                // There is no null check on the response, so the callback must cope with a null
                // RealRsp.
                if (callback != null) {
                    callback.onSuccess(response);
                }
            }

            @Override
            public void onError(Throwable error) {
                if (callback != null) {
                    // Appending "" sends the text "null" when the error has no message.
                    callback.onFailure(error.getMessage() + "");
                }
            }
        });
    }

    @Override
    public void addReplyComment(FeedCommentAddReq req, final AddCommentCallback callback) {
        // Content is not checked, so an empty reply is still sent to the addComment endpoint.
        Gson gson = new Gson();
        String commentReq = gson.toJson(req);
        retrofit2.Call<BaseRsp> call = MainApplication.getInstance().getRequestManager().getApi().addComment(commentReq);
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
    public void favoriteReplyComment(FeedFavoriteCommentReq req, final FavoriteCommentCallback callback) {

        Gson gson = new Gson();
        String commentReq = gson.toJson(req);

        // Uses the same favoriteComment endpoint and FeedFavoriteCommentRsp type as top-level
        // comments; only the callback type differs.
        retrofit2.Call<BaseRsp> call = MainApplication.getInstance().getRequestManager().getApi().favoriteComment(commentReq);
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
    public void queryReplyReportCategories(ReportCateGoryReq req, final ReportCommentCallback callback) {
        Gson gson = new Gson();
        String commentReq = gson.toJson(req);
        retrofit2.Call<BaseRsp> call = MainApplication.getInstance().getRequestManager().getApi().getReportCategory(commentReq);
        // Report categories are expected as a ReportItemData array, matching the onSuccess cast
        // below.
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
    public void deleteReplyComment(final FeedCommentDeleteReq req, final DeleteCommentCallback callback) {
        Gson gson = new Gson();
        String deleteParams = gson.toJson(req);

        retrofit2.Call<BaseRsp> deleteRequest = MainApplication.getInstance().getRequestManager().getApi()
                .sendDeleteComment(deleteParams);

        // Object.class leaves the delete payload untyped, so the callback receives a
        // RealRsp<Object>.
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
