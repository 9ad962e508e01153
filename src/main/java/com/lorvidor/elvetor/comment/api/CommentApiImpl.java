/*
 * Implements the comment operations by serializing each request to JSON with Gson, obtaining a
 * retrofit call from the application's ApiClient and sending it with an anonymous RspCall. Each
 * RspCall is given a response class, forwards onReturn to a typed onSuccess through an unchecked
 * RealRsp cast, and reports onError through the callback's onFailure. A null callback means
 * results are dropped. queryComments hands the callback only the response data; the other methods
 * hand it the whole RealRsp.
 */
package com.lorvidor.elvetor.comment.api;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.lorvidor.elvetor.MainApplication;
import com.lorvidor.elvetor.comment.presenter.CommentPresenter.AddCommentCallback;
import com.lorvidor.elvetor.comment.presenter.CommentPresenter.DeleteCommentCallback;
import com.lorvidor.elvetor.comment.presenter.CommentPresenter.FavoriteCommentCallback;
import com.lorvidor.elvetor.comment.presenter.CommentPresenter.QueryCommentCallback;
import com.lorvidor.elvetor.comment.presenter.CommentPresenter.ReportCommentCallback;
import com.lorvidor.elvetor.network.comment.FeedCommentAddReq;
import com.lorvidor.elvetor.network.comment.FeedCommentDeleteReq;
import com.lorvidor.elvetor.network.comment.FeedCommentQueryReq;
import com.lorvidor.elvetor.network.comment.FeedCommentQueryRsp;
import com.lorvidor.elvetor.network.comment.FeedFavoriteCommentReq;
import com.lorvidor.elvetor.network.comment.FeedFavoriteCommentRsp;
import com.lorvidor.elvetor.network.report.ReportCateGoryReq;
import com.lorvidor.elvetor.param.CommentData;
import com.lorvidor.elvetor.param.ReportItemData;
import com.lorvidor.elvetor.pip.ApiClient;
import com.lorvidor.elvetor.pip.core.BaseRsp;
import com.lorvidor.elvetor.pip.core.RealRsp;
import com.lorvidor.elvetor.pip.core.RspCall;

public class CommentApiImpl implements CommentApi {

    @Override
    public void queryComments(FeedCommentQueryReq req, final QueryCommentCallback callback) {
        ApiClient apiClient = MainApplication.getInstance().getRequestManager();
        Gson gson = new Gson();
        String reqStr = gson.toJson(req);

        // The class given to RspCall must stay in step with the type the onSuccess cast assumes,
        // here FeedCommentQueryRsp, since the cast is unchecked.
        apiClient.sendRequest(apiClient.getApi().fetchComments(reqStr), new RspCall(FeedCommentQueryRsp.class) {
            @Override
            public void onReturn(Object response) {
                onSuccess((RealRsp) response);
            }

            @Override
            public void onError(Throwable error) {
                // A null error is ignored here, and a null message is passed on as null, unlike
                // the other methods, which append "" and so send the text "null".
                if(error != null && callback != null){
                    callback.onFailure(error.getMessage());
                }
            }

            public void onSuccess(RealRsp<FeedCommentQueryRsp> response) {
                if (callback != null && response != null) {
                    // Only the data field is forwarded, so this callback never sees the RealRsp
                    // wrapper.
                    callback.onSuccess(response.data);
                }
            }
        });
    }

    @Override
    public void addComment(FeedCommentAddReq req, final AddCommentCallback callback) {
        String content = req.getContent();
        // Null or empty content returns before any request is built, and the callback is not
        // called at all, so a caller waiting for success or failure is never notified.
        if (TextUtils.isEmpty(content)) {
            return;
        }

        Gson gson = new Gson();
        String reqStr = gson.toJson(req);
        retrofit2.Call<BaseRsp> call = MainApplication.getInstance().getRequestManager().getApi().addComment(reqStr);
        RspCall rspCall = new RspCall(CommentData.class) {
            @Override
            public void onReturn(Object response) {
                onSuccess((RealRsp) response);
            }

            public void onSuccess(RealRsp<CommentData> response) {
                if (callback != null && response != null) {
                    callback.onSuccess(response);
                }
            }

            @Override
            public void onError(Throwable error) {
                if (callback != null) {
                    // Appending "" turns a null message into the string "null".
                    callback.onFailure(error.getMessage() + "");
                }
            }
        };
        MainApplication.getInstance().getRequestManager().sendRequest(call, rspCall);
    }

    @Override
    public void favoriteComment(final FeedFavoriteCommentReq req,final FavoriteCommentCallback callback) {
        Gson gson = new Gson();
        String reqStr = gson.toJson(req);
        retrofit2.Call<BaseRsp> call = MainApplication.getInstance().getRequestManager().getApi().favoriteComment(reqStr);
        RspCall rspCall = new RspCall(FeedFavoriteCommentRsp.class) {
            @Override
            public void onReturn(Object response) {
                onSuccess((RealRsp) response);
            }

            public void onSuccess(RealRsp<FeedFavoriteCommentRsp> response) {
                if (callback != null && response != null) {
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
    public void queryReportCategories(ReportCateGoryReq req, final ReportCommentCallback callback) {
        Gson gson = new Gson();
        String reqStr = gson.toJson(req);
        retrofit2.Call<BaseRsp> call = MainApplication.getInstance().getRequestManager().getApi().getReportCategory(reqStr);
        // Passing an array class means the onSuccess cast below assumes RealRsp<ReportItemData[]>.
        RspCall rspCall = new RspCall(ReportItemData[].class) {
            @Override
            public void onReturn(Object response) {
                onSuccess((RealRsp) response);
            }

            public void onSuccess(RealRsp<ReportItemData[]> response) {
                if (callback != null && response != null) {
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
    public void deleteComment(final FeedCommentDeleteReq req, final DeleteCommentCallback callback) {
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
                // As in the other non-query methods, a null response is dropped silently rather
                // than reported through onFailure.
                if (callback != null && response != null) {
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
