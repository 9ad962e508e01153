package com.lorvidor.elvetor.pip.api;

import com.lorvidor.elvetor.pip.core.BaseRsp;
import com.lorvidor.elvetor.pip.core.TokenRsp;

import java.util.Map;

import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;
import retrofit2.http.Url;

/**
 * Retrofit interface of the app's backend. Every call but fetchToken and postLog sends the
 * request's JSON as the form field data; EncryptingInterceptor turns it into {token, data}. Each
 * reply is a BaseRsp whose data holds the encrypted inner {code, msg, time, data}.
 *
 * Endpoints, the request class whose JSON each one takes, and the class its reply's data is
 * parsed into:
 * fetchToken              token/request/            TokenReq: form fields plat, udid, uid;
 *                                                   plain reply pip.core.TokenRsp {data: {token, time_stamp}}
 * getClientConfig         app/client_config/        "{}"                         -> Object
 * getOriginPcid           app/origin_pcid/          "{}"                         -> OriginPcidRsp
 * addDevice               app/device_add/           DeviceAddReq                 -> Object
 * updatePushInfo          app/push_info/            UpdatePushInfoReq            -> Object
 * checkLatest             app/check_latest/         CheckLatestReq               -> CheckLatestRsp
 * getUserAgreement        agreement/user/           UserAgreementReq             -> UserAgreementData
 * getVideoFeed            video/feed/               VideoFeedReq                 -> VideoData[]
 * getCategoryFeed         video/category_feed/      VideoCategoryFeedReq         -> VideoData[]
 * getVideoOne             video/one/                VideoOneReq                  -> VideoData
 * deleteVideo             video/delete/             VideoOneReq                  -> Object
 * videoView               video/view/               VideoViewReq                 -> VideoDownRsp
 * videoViewComplete       video/view_complete/      VideoViewCompleteReq         -> Object
 * shareVideo              video/share/              VideoShare                   -> Object
 * categories              category/all/             NullReq                      -> CategoryData[]
 * hotCategories           category/hot/             NullReq                      -> CategoryData[]
 * subscribedCategories    category/subscribed/      NullReq                      -> CategoryData[]
 * followedCategories      category/followed/        NullReq                      -> CategoryData[]
 * getCategoryList         category/list/            CategoryListReq              -> CategoryData[]
 * getOneCategory          category/one/             CategoryOneReq               -> CategoryData
 * followCategory          category/follow/          FollowCategoryReq            -> Object
 * getBarList              bar/list/                 BarReq                       -> CategoryData[]
 * getCollectedVideos      collect/get/              CollectedVideoGetReq         -> VideoData[]
 * toggleCollect           collect/toggle/           CollectVideoToggleReq        -> CollectData
 * getComments             comment/get/              CommentGetReq                -> CommentData[]
 * fetchComments           comment/query/            FeedCommentQueryReq          -> FeedCommentQueryRsp
 * fetchReplyComments      comment/reply_query/      FeedReplyCommentQueryReq     -> FeedReplyComment[]
 * addComment              comment/add/              FeedCommentAddReq            -> CommentData
 * sendDeleteComment       comment/delete/           FeedCommentDeleteReq         -> Object
 * favoriteComment         comment/favorite/         FeedFavoriteCommentReq       -> FeedFavoriteCommentRsp
 * commentBrowse           comment/browse/           CommentBrowseReq             -> Object
 * getReportCategory       report/category/          ReportCateGoryReq            -> ReportItemData[]
 * addReport               report/add/               ReportAddReq                 -> Object
 * addFeedback             feedback/add/             FeedBackAddReq               -> Object
 * getAuthorInfo           author/info/              AuthorInfoReq                -> AuthorInfoRsp
 * getAuthorTimeline       author/timeline/          AuthorProfileTimeLineReq     -> String
 * getUserInfo             user/info/                UserInfoReq                  -> UserInfo
 * changeNick              user/change_nick/         ChangeNickReq                -> Object
 * logout                  user/logout/              "{}"                         -> Object
 * getExpertEarning        user/expert/              GetExpertReq                 -> GetExpertRsp
 * sendVerifyCode          login/code/               CodeReq                      -> Object
 * phoneLogin              login/phone/              PhoneLoginReq                -> LoginRsp
 * getMsgList              msg/list/                 MsgReq                       -> MyMsgData[]
 * getMyMessages           msg/h5/                   MsgH5Req                     -> MyMsgH5Data[]
 * getMyProductions        news/production/          MyProductionReq              -> VideoData[]
 * getMyDiscussions        news/discussion/          MyDiscussionReq              -> MyDiscussionRep[]
 * deleteMyDiscussions     news/discussion_delete/   MyDiscussionDeleteReq        -> Object
 * getInteractionList      interact/list/            InteractionListReq           -> String
 * getVoteCommentList      interact/comment_list/    VoteCommentListReq           -> String
 * addVoteComment          interact/comment_add/     VoteCommentAddReq            -> VoteCommentData
 * deleteVoteComment       interact/comment_delete/  VoteCommentDelReq            -> VoteCommentDelData
 * operateVote             interact/vote/            VoteOperationReq             -> String
 * postLog                 (full log URL)            JSON body, not encrypted; plain BaseRsp reply
 */
public interface ApiService {

    @FormUrlEncoded
    @POST("token/request/")
    Call<TokenRsp> fetchToken(@FieldMap Map<String, String> params);

    @FormUrlEncoded
    @POST("app/client_config/")
    Call<BaseRsp> getClientConfig(@Field("data") String json);

    @FormUrlEncoded
    @POST("app/origin_pcid/")
    Call<BaseRsp> getOriginPcid(@Field("data") String json);

    @FormUrlEncoded
    @POST("app/device_add/")
    Call<BaseRsp> addDevice(@Field("data") String json);

    @FormUrlEncoded
    @POST("app/push_info/")
    Call<BaseRsp> updatePushInfo(@Field("data") String json);

    @FormUrlEncoded
    @POST("app/check_latest/")
    Call<BaseRsp> checkLatest(@Field("data") String json);

    @FormUrlEncoded
    @POST("agreement/user/")
    Call<BaseRsp> getUserAgreement(@Field("data") String json);

    @FormUrlEncoded
    @POST("video/feed/")
    Call<BaseRsp> getVideoFeed(@Field("data") String json);

    @FormUrlEncoded
    @POST("video/category_feed/")
    Call<BaseRsp> getCategoryFeed(@Field("data") String json);

    @FormUrlEncoded
    @POST("video/one/")
    Call<BaseRsp> getVideoOne(@Field("data") String json);

    @FormUrlEncoded
    @POST("video/delete/")
    Call<BaseRsp> deleteVideo(@Field("data") String json);

    @FormUrlEncoded
    @POST("video/view/")
    Call<BaseRsp> videoView(@Field("data") String json);

    @FormUrlEncoded
    @POST("video/view_complete/")
    Call<BaseRsp> videoViewComplete(@Field("data") String json);

    @FormUrlEncoded
    @POST("video/share/")
    Call<BaseRsp> shareVideo(@Field("data") String json);

    @FormUrlEncoded
    @POST("category/all/")
    Call<BaseRsp> categories(@Field("data") String json);

    @FormUrlEncoded
    @POST("category/hot/")
    Call<BaseRsp> hotCategories(@Field("data") String json);

    @FormUrlEncoded
    @POST("category/subscribed/")
    Call<BaseRsp> subscribedCategories(@Field("data") String json);

    @FormUrlEncoded
    @POST("category/followed/")
    Call<BaseRsp> followedCategories(@Field("data") String json);

    @FormUrlEncoded
    @POST("category/list/")
    Call<BaseRsp> getCategoryList(@Field("data") String json);

    @FormUrlEncoded
    @POST("category/one/")
    Call<BaseRsp> getOneCategory(@Field("data") String json);

    @FormUrlEncoded
    @POST("category/follow/")
    Call<BaseRsp> followCategory(@Field("data") String json);

    @FormUrlEncoded
    @POST("bar/list/")
    Call<BaseRsp> getBarList(@Field("data") String json);

    @FormUrlEncoded
    @POST("collect/get/")
    Call<BaseRsp> getCollectedVideos(@Field("data") String json);

    @FormUrlEncoded
    @POST("collect/toggle/")
    Call<BaseRsp> toggleCollect(@Field("data") String json);

    @FormUrlEncoded
    @POST("comment/get/")
    Call<BaseRsp> getComments(@Field("data") String json);

    @FormUrlEncoded
    @POST("comment/query/")
    Call<BaseRsp> fetchComments(@Field("data") String json);

    @FormUrlEncoded
    @POST("comment/reply_query/")
    Call<BaseRsp> fetchReplyComments(@Field("data") String json);

    @FormUrlEncoded
    @POST("comment/add/")
    Call<BaseRsp> addComment(@Field("data") String json);

    @FormUrlEncoded
    @POST("comment/delete/")
    Call<BaseRsp> sendDeleteComment(@Field("data") String json);

    @FormUrlEncoded
    @POST("comment/favorite/")
    Call<BaseRsp> favoriteComment(@Field("data") String json);

    @FormUrlEncoded
    @POST("comment/browse/")
    Call<BaseRsp> commentBrowse(@Field("data") String json);

    @FormUrlEncoded
    @POST("report/category/")
    Call<BaseRsp> getReportCategory(@Field("data") String json);

    @FormUrlEncoded
    @POST("report/add/")
    Call<BaseRsp> addReport(@Field("data") String json);

    @FormUrlEncoded
    @POST("feedback/add/")
    Call<BaseRsp> addFeedback(@Field("data") String json);

    @FormUrlEncoded
    @POST("author/info/")
    Call<BaseRsp> getAuthorInfo(@Field("data") String json);

    @FormUrlEncoded
    @POST("author/timeline/")
    Call<BaseRsp> getAuthorTimeline(@Field("data") String json);

    @FormUrlEncoded
    @POST("user/info/")
    Call<BaseRsp> getUserInfo(@Field("data") String json);

    @FormUrlEncoded
    @POST("user/change_nick/")
    Call<BaseRsp> changeNick(@Field("data") String json);

    @FormUrlEncoded
    @POST("user/logout/")
    Call<BaseRsp> logout(@Field("data") String json);

    @FormUrlEncoded
    @POST("user/expert/")
    Call<BaseRsp> getExpertEarning(@Field("data") String json);

    @FormUrlEncoded
    @POST("login/code/")
    Call<BaseRsp> sendVerifyCode(@Field("data") String json);

    @FormUrlEncoded
    @POST("login/phone/")
    Call<BaseRsp> phoneLogin(@Field("data") String json);

    @FormUrlEncoded
    @POST("msg/list/")
    Call<BaseRsp> getMsgList(@Field("data") String json);

    @FormUrlEncoded
    @POST("msg/h5/")
    Call<BaseRsp> getMyMessages(@Field("data") String json);

    @FormUrlEncoded
    @POST("news/production/")
    Call<BaseRsp> getMyProductions(@Field("data") String json);

    @FormUrlEncoded
    @POST("news/discussion/")
    Call<BaseRsp> getMyDiscussions(@Field("data") String json);

    @FormUrlEncoded
    @POST("news/discussion_delete/")
    Call<BaseRsp> deleteMyDiscussions(@Field("data") String json);

    @FormUrlEncoded
    @POST("interact/list/")
    Call<BaseRsp> getInteractionList(@Field("data") String json);

    @FormUrlEncoded
    @POST("interact/comment_list/")
    Call<BaseRsp> getVoteCommentList(@Field("data") String json);

    @FormUrlEncoded
    @POST("interact/comment_add/")
    Call<BaseRsp> addVoteComment(@Field("data") String json);

    @FormUrlEncoded
    @POST("interact/comment_delete/")
    Call<BaseRsp> deleteVoteComment(@Field("data") String json);

    @FormUrlEncoded
    @POST("interact/vote/")
    Call<BaseRsp> operateVote(@Field("data") String json);

    @POST
    Call<BaseRsp> postLog(@Url String url, @Body RequestBody body);
}
