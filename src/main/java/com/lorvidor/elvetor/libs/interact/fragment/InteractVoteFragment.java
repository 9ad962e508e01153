/*
 * Shows the comment list for one vote card inside InteractActivity. The position stored by
 * newInstance picks the vote item from the host activity, which also supplies the video data and
 * the category id used for the title. Comments are rendered by an InteractCommentRvAdapter wrapped
 * in a LoadMoreVoteCommentAdapterWrapper, and the wrapper does the loading, adding, deleting and
 * favouriting. Taps on a comment fetch the author's info and then open a profile screen, while a
 * long press opens a CommentOptionPopup whose copy, report, delete and reply callbacks return here
 * by list position. onCreateView must run before onResume, refresh, insertComment or either
 * EventBus handler, because it creates the wrapper.
 */
package com.lorvidor.elvetor.libs.interact.fragment;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import retrofit2.Call;

import com.google.gson.Gson;
import com.lorvidor.elvetor.MainApplication;
import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.UserProfileActivity;
import com.lorvidor.elvetor.UserReportActivity;
import com.lorvidor.elvetor.event.DetachEvent;
import com.lorvidor.elvetor.event.VoteRefreshEvent;
import com.lorvidor.elvetor.adapter.InteractCommentRvAdapter;
import com.lorvidor.elvetor.adapter.LoadMoreVoteCommentAdapterWrapper;
import com.lorvidor.elvetor.comment.CommentOptionPopup;
import com.lorvidor.elvetor.util.UserPrefs;
import com.lorvidor.elvetor.util.CategoryCache;
import com.lorvidor.elvetor.util.LogReporter;
import com.lorvidor.elvetor.libs.interact.InteractActivity;
import com.lorvidor.elvetor.network.AuthorInfo.AuthorInfoReq;
import com.lorvidor.elvetor.network.AuthorInfo.AuthorInfoRsp;
import com.lorvidor.elvetor.network.report.ReportCateGoryReq;
import com.lorvidor.elvetor.network.video.feed.VideoData;
import com.lorvidor.elvetor.param.CategoryData;
import com.lorvidor.elvetor.param.ReportItemData;
import com.lorvidor.elvetor.param.interactutil.VoteCommentData;
import com.lorvidor.elvetor.param.interactutil.VoteItem;
import com.lorvidor.elvetor.param.log.CommentClickAuthorLog;
import com.lorvidor.elvetor.param.log.CommentLikeOptionLog;
import com.lorvidor.elvetor.param.log.CommentLongClickLog;
import com.lorvidor.elvetor.param.log.CommentReportLog;
import com.lorvidor.elvetor.pip.core.BaseRsp;
import com.lorvidor.elvetor.pip.core.RealRsp;
import com.lorvidor.elvetor.pip.core.RspCall;
import com.lorvidor.elvetor.utilView.ToastUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Implements the popup's option listener, so every option callback gets an index into
 * commentAdapter.getItems().
 */
public class InteractVoteFragment extends Fragment implements CommentOptionPopup.OptionListener {

    private RecyclerView commentList;

    private InteractCommentRvAdapter commentAdapter;
    private LoadMoreVoteCommentAdapterWrapper adapterWrapper;

    private TextView replyView;
    private TextView titleView;

    View rootView;
    /**
     * The vote item for this page; it is replaced on VoteRefreshEvent and set to null in
     * onDestroy, so getCommentType checks for null.
     */
    VoteItem item;
    VideoData video;
    int position;
    /**
     * The comment last picked by a reply tap, a long press or a popup reply.
     */
    VoteCommentData selectedComment;

    /**
     * Stays empty unless the category cache has an entry, and an empty name leaves the title text
     * untouched.
     */
    String categoryName = "";

    /**
     * Bound to the main looper so the delayed reply in onReply runs on the UI thread; onDestroy
     * clears it.
     */
    Handler handler = new Handler(Looper.getMainLooper());

    /**
     * The position goes into the arguments so onCreateView can look up the matching vote item from
     * the activity.
     */
    public static Fragment newInstance(int pos) {
        Fragment fragment = new InteractVoteFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", pos);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // The host must be an InteractActivity, or this cast throws ClassCastException.
        video = ((InteractActivity)getActivity()).getVideoData();
        CategoryData categoryData = CategoryCache.getInstance().getCategory(Integer.valueOf(((InteractActivity)getActivity()).getCategoryId()));
        if (categoryData != null){
            categoryName = categoryData.getCategory();
        }

        rootView = inflater.inflate(R.layout.fragment_interact_vote_layout, container, false);
        position = getArguments().getInt("position");
        item = ((InteractActivity) getActivity()).getVoteItem(position);

        titleView = (TextView) rootView.findViewById(R.id.vote_card_title);
        // With category "Music" and vote title "Best song", this shows "Music | Best song".
        if (!TextUtils.isEmpty(categoryName)){
            titleView.setText(categoryName+" | "+item.getTitle());
        }
        replyView = (TextView) rootView.findViewById(R.id.vote_card_reply);
        replyView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Passes null, so no comment is chosen as the reply target.
                replyTo(null);
            }
        });

        commentList = (RecyclerView) rootView.findViewById(R.id.rv_comment);
        LinearLayoutManager layoutManager = new LinearLayoutManager(container.getContext());
        commentList.setLayoutManager(layoutManager);
        // Runs after item and video are set above, because the wrapper receives both in its
        // constructor.
        setupAdapter();
        setupListeners();
        return rootView;
    }

    @Override
    public void onResume() {
        // On each resume the wrapper resumes its pending action if the user is logged in, and
        // cancels it otherwise.
        if (UserPrefs.isLoggedIn(getContext())){
            adapterWrapper.resumePendingAction();
        }else {
            adapterWrapper.cancelPendingAction();
        }
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    /**
     * Hands this fragment, the target comment (null for none) and the "note" or "vote" type to the
     * host activity.
     */
    private void replyTo(VoteCommentData comment) {
        ((InteractActivity) getActivity()).showComment(this, comment,getCommentType());
    }

    /**
     * The RecyclerView gets the wrapper, not the inner adapter, but click positions still index
     * commentAdapter.getItems() directly.
     */
    private void setupAdapter() {
        commentAdapter = new InteractCommentRvAdapter(getContext(), 0);
        adapterWrapper = new LoadMoreVoteCommentAdapterWrapper(
                getContext(), commentAdapter, item, video);

        commentList.setAdapter(adapterWrapper);

        commentAdapter.setViewClick(new InteractCommentRvAdapter.OnCommentActionListener() {

            @Override
            public void onHeadClick() {

            }

            @Override
            public void onItemClick(int pos) {
                // A tap on the item and a tap on its more button both open the profile of the
                // comment's author.
                openAuthorProfile(commentAdapter.getItems().get(pos).getUid());
            }

            @Override
            public void onMoreClick(int pos) {
                openAuthorProfile(commentAdapter.getItems().get(pos).getUid());
            }

            @Override
            public void onIdClick(long uid) {
                openAuthorProfile(uid);
            }

            @Override
            public void onReplyClick(int pos) {
                selectedComment = commentAdapter.getItems().get(pos);
                replyTo(selectedComment);
            }

            @Override
            public void onItemLongClick(int pos, View view) {
                selectedComment = commentAdapter.getItems().get(pos);
                // The popup receives the position, which comes back through onCopy, onReport,
                // onDelete or onReply.
                CommentOptionPopup popup = new CommentOptionPopup(getContext(), false,
                        commentAdapter.getItems().get(pos).getUid(), pos, InteractVoteFragment.this);
                popup.showAtLocation(rootView, Gravity.CENTER, 0, 0);

                // The long press is logged only when video data is present; the popup opens either
                // way.
                if (video != null) {
                    LogReporter.getInstance(getActivity())
                            .logEvent(new CommentLongClickLog(getCommentType(),
                                    video.getVid(),
                                    video.getCategoryId(),
                                    video.getCid(),
                                    video.getImpressionId()));
                }
            }

            @Override
            public void onLikeClick(int pos) {
                VoteCommentData comment = commentAdapter.getItems().get(pos);
                if (video != null && comment != null) {
                    // Logs the state after the toggle, so liking a comment that is not yet
                    // favoured logs true, because the toggle runs only after this.
                    LogReporter.getInstance(getContext()).logEvent(new CommentLikeOptionLog(getCommentType(), !comment.getIs_favor(),
                            "like_comment",
                            video.getVid(),
                            video.getCategoryId(),
                            video.getCid(),
                            video.getImpressionId()));
                }
                adapterWrapper.toggleFavorite(comment);
            }

            @Override
            public void onCommentLongClick(VoteCommentData pos) {

            }
        });
    }

    private String getCommentType(){
        // vote_type 1 gives "note"; any other type, or a null item, gives "vote".
        return (item != null && item.getVote_type()==1) ? "note" : "vote";
    }

    /**
     * Asks the wrapper to load its initial comments again; this needs onCreateView to have run.
     */
    public void refresh() {
        adapterWrapper.loadInitialComments();
    }

    /**
     * Logs the author click when video data exists, with source "note_com" or "vote_com" by vote
     * type. It then requests the author's info, and the profile opens only once the response
     * arrives.
     */
    private void openAuthorProfile(long uid) {
        if (video != null) {
            String source_type = (item != null && item.getVote_type() == 1) ? "note_com" : "vote_com";

            LogReporter.getInstance(getActivity()).logEvent(new CommentClickAuthorLog(source_type,
                    video.getVid(),
                    video.getCategoryId(),
                    video.getCid(),
                    video.getImpressionId(),
                    uid));
        }

        Gson gson = new Gson();
        AuthorInfoReq authorInfoReq = new AuthorInfoReq(uid);
        // The request body is the Gson JSON of AuthorInfoReq, sent as a string parameter.
        String data = gson.toJson(authorInfoReq);
        Call<BaseRsp> call = MainApplication.getInstance().getRequestManager().getApi().getAuthorInfo(data);
        RspCall blockCall = new RspCall(AuthorInfoRsp.class) {

            @Override
            public void onReturn(Object o) {
                handleResponse((RealRsp<AuthorInfoRsp>) o);
            }

            @Override
            public void onError(Throwable e) {

            }

            public void handleResponse(RealRsp<AuthorInfoRsp> rsp) {
                String masterUid = UserPrefs.getUid(getActivity());
                // Compares the stored uid with the returned one as strings; uid 42 becomes "42". A
                // match opens the profile with the true flag.
                if (!TextUtils.isEmpty(masterUid) && masterUid.equals("" + rsp.data.getUid())) {
                    UserProfileActivity.start(getActivity(), true, rsp.data);
                } else {
                    UserProfileActivity.start(getActivity(), false, rsp.data);
                }
            }
        };
        MainApplication.getInstance().getRequestManager().sendRequest(call, blockCall);
    }

    private void setupListeners() {

    }

    /**
     * Needs onCreateView to have run, since both adapterWrapper and commentList are created there.
     */
    public void insertComment(String content, VoteCommentData replyTo) {
        adapterWrapper.addComment(content, replyTo);
        commentList.scrollToPosition(1);
    }


    @Override
    public void onCopy(int pos) {
        ClipboardManager clipboardManager = (ClipboardManager)getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        // Copies the text of the comment at pos to the clipboard through the older text-based
        // ClipboardManager API.
        clipboardManager.setText(commentAdapter.getItems().get(pos).getContent());
        ToastUtil.showToast(getActivity(), "复制成功");
    }

    @Override
    public void onReport(int pos) {
        // Despite the name vid, this is the comment id, and it is the value logged as the reported
        // item.
        long vid = commentAdapter.getItems().get(pos).getComment_id();
        if (video != null){
            LogReporter.getInstance(getActivity()).logEvent(new CommentReportLog("comment",
                    video.getVid(),
                    video.getCategoryId(),
                    video.getCid(),
                    video.getImpressionId(),vid) );
        }

        reportComment(pos);
    }


    /**
     * Requests the report categories with request code 1. It opens UserReportActivity only if at
     * least one category comes back, and it shows the error message as a toast on failure.
     */
    private void reportComment(final int pos){
        ReportCateGoryReq reportCateGoryReq = new ReportCateGoryReq(1);
        Gson gson = new Gson();
        final String reqData = gson.toJson(reportCateGoryReq);
        final Call<BaseRsp> call = MainApplication.getInstance().getRequestManager().getApi().getReportCategory(reqData);
        RspCall reqRspCall = new RspCall(ReportItemData[].class) {

            @Override
            public void onReturn(Object o) {
                handleResponse((RealRsp<ReportItemData[]>) o);
            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.showToast(getContext(),e.getMessage());
            }

            public void handleResponse(RealRsp<ReportItemData[]> rsp) {
                ReportItemData[] reportItemData= rsp.data;
                // Copied into an ArrayList because putParcelableArrayList needs one, and
                // Arrays.asList does not return java.util.ArrayList.
                List<ReportItemData> reportItemDatas = new ArrayList<ReportItemData>(Arrays.asList(reportItemData));
                if (reportItemDatas != null && reportItemDatas.size() > 0) {
                    Intent intent = new Intent(getActivity(),UserReportActivity.class);
                    Bundle bundle = new Bundle();
                    bundle.putParcelableArrayList("category", (ArrayList<? extends Parcelable>) reportItemDatas);
                    // The comment id is read again by the same position when the response arrives.
                    bundle.putLong("vid",commentAdapter.getItems().get(pos).getComment_id());
                    bundle.putInt("type", 1);//int类型，代表是举报评论
                    intent.putExtras(bundle);
                    startActivity(intent);
                }
            }
        };
        MainApplication.getInstance().getRequestManager().sendRequest(call,reqRspCall);
    }

    @Override
    public void onDelete(int pos) {
        adapterWrapper.deleteComment(pos);
    }

    @Override
    public void onReply(final int pos) {

        // The reply is posted with a 100 ms delay instead of running inline, and the selected
        // comment is looked up when the runnable runs.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                selectedComment = commentAdapter.getItems().get(pos);
                if (selectedComment != null) {
                    replyTo(selectedComment);
                }
            }
        }, 100);
    }

    @Override
    public void onDestroy() {
        // Releases both adapters and clears their fields, so later calls that reach them would hit
        // null.
        commentAdapter.release();
        commentAdapter = null;
        adapterWrapper.release();
        adapterWrapper = null;
        commentList.clearOnScrollListeners();
        selectedComment = null;
        item = null;
        // Pending callbacks are removed before the handler is cleared, so a delayed reply from
        // onReply cannot fire after destruction.
        handler.removeCallbacksAndMessages(null);
        handler = null;
        // Matches the register call in onCreate.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        EventBus.getDefault().register(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(DetachEvent event) {
        // Forwards the detach event to the wrapper on the main thread.
        adapterWrapper.onDetach();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(VoteRefreshEvent event) {
        // Reads the item again at the same position and gives it to the wrapper, so the fragment
        // and the wrapper use the same vote item.
        item = ((InteractActivity) getActivity()).getVoteItem(position);
        adapterWrapper.setVote(item);
    }
}
