/*
 * Shows the replies to one top-level comment of a video and lets the user post, like, copy, report
 * and delete replies. onCreateView registers with EventBus, reads the video, the parent comment
 * and its list position from the arguments, and builds a RecyclerView whose adapter sits inside a
 * load-more wrapper. The first page of replies is requested at once, and the parent comment is
 * placed above it as item 0. Later pages are requested through the wrapper, using the id of the
 * last reply received as the cursor. Taps, the option popup and the input bar all go through the
 * presenter, and each successful change is applied to the adapter list and posted on the event
 * bus.
 */
package com.lorvidor.elvetor.comment;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcelable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;

import com.google.gson.Gson;
import com.lorvidor.elvetor.LoginActivity;
import com.lorvidor.elvetor.MainApplication;
import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.UserProfileActivity;
import com.lorvidor.elvetor.UserReportActivity;
import com.lorvidor.elvetor.event.FlagTimeCount;
import com.zalretor.android.lib.core.eventbus.LoginOKEvent;
import com.lorvidor.elvetor.event.LoginRefreshEvent;
import com.lorvidor.elvetor.event.RangeFlag;
import com.lorvidor.elvetor.event.ReplyEvent;
import com.lorvidor.elvetor.adapter.ActionCallback;
import com.lorvidor.elvetor.adapter.CommentSubRvAdapter;
import com.lorvidor.elvetor.adapter.ItemActionListener;
import com.lorvidor.elvetor.adapter.LoadSubCommentAdapterWrapper;
import com.lorvidor.elvetor.comment.presenter.ReplyCommentApi;
import com.lorvidor.elvetor.comment.presenter.ReplyCommentPresenter;
import com.lorvidor.elvetor.comment.view.ReplyCommentView;
import com.lorvidor.elvetor.util.SoftKeyboardListener;
import com.lorvidor.elvetor.util.UserPrefs;
import com.lorvidor.elvetor.util.ClientConfigStore;
import com.lorvidor.elvetor.util.Constants;
import com.lorvidor.elvetor.util.LogReporter;
import com.lorvidor.elvetor.glide.GlideHelper;
import com.lorvidor.elvetor.network.AuthorInfo.AuthorInfoReq;
import com.lorvidor.elvetor.network.AuthorInfo.AuthorInfoRsp;
import com.lorvidor.elvetor.network.comment.FeedCommentAddReq;
import com.lorvidor.elvetor.network.comment.FeedCommentDeleteReq;
import com.lorvidor.elvetor.network.comment.FeedFavoriteCommentReq;
import com.lorvidor.elvetor.network.comment.FeedFavoriteCommentRsp;
import com.lorvidor.elvetor.network.comment.FeedReplyComment;
import com.lorvidor.elvetor.network.comment.FeedReplyCommentQueryReq;
import com.lorvidor.elvetor.network.comment.FeedSubComment;
import com.lorvidor.elvetor.network.report.ReportCateGoryReq;
import com.lorvidor.elvetor.network.video.feed.VideoData;
import com.lorvidor.elvetor.param.CommentData;
import com.lorvidor.elvetor.param.ReportItemData;
import com.lorvidor.elvetor.param.log.CommentClickAuthorLog;
import com.lorvidor.elvetor.param.log.CommentCloseLog;
import com.lorvidor.elvetor.param.log.CommentDeleteLog;
import com.lorvidor.elvetor.param.log.CommentLikeOptionLog;
import com.lorvidor.elvetor.param.log.CommentLongClickLog;
import com.lorvidor.elvetor.param.log.CommentReportLog;
import com.lorvidor.elvetor.param.log.CommentUserOptionLog;
import com.lorvidor.elvetor.param.log.LoginPage;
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

public class SubCommentFragment extends Fragment implements View.OnTouchListener, CommentOptionPopup.OptionListener, ReplyCommentView {

    private RecyclerView recyclerView;
    private InputMethodManager inputMethodManager;

    private ViewGroup bottomSheet;
    private View topViews;
    private View bottomInput;
    private View commentRoot;
    private View commentAddLayout;
    private View closeView;
    private EditText submitEdit;
    private ImageView userAvatar;
    private ImageView userAvatarSecond;
    private ImageButton submitButton;
    private SoftKeyboardListener softKeyboardHelper;
    /**
     * Every reply fetched so far, without the parent header. Only its size is read: load-more
     * requests are allowed only after some page has returned replies.
     */
    private List<FeedReplyComment> replyList;
    private CommentSubRvAdapter commentAdapter;
    private VideoData video;
    /**
     * Created in parseArguments with this fragment as its view. Every network action checks it for
     * null before calling it.
     */
    private ReplyCommentApi commentPresenter;
    /**
     * The latest page as built in loadReplies. Each non-empty page creates a new list, so earlier
     * pages are not kept here.
     */
    private List<FeedReplyComment> pageReplies = new ArrayList<FeedReplyComment>();
    /**
     * The parent comment's position in the previous list, passed to the adapter. It stays -1 until
     * parseArguments reads it.
     */
    private int commentPosition = -1;
    /**
     * Stays -1 when no video came in the arguments, and -1 blocks the load-more requests.
     */
    private long vid = -1;
    /**
     * Paging cursor: 0 for the first request, then the comment id of the last reply in the latest
     * non-empty page.
     */
    private long lastCommentId = 0;
    private FeedSubComment subComment;
    private LoadSubCommentAdapterWrapper loadWrapper;
    /**
     * The reply being answered or acted on; null means the parent comment. A content tap, a long
     * press or onReply sets it; a tap on the bottom bar or the header, and a successful post,
     * clear it.
     */
    private FeedReplyComment replyTarget;
    /**
     * Turns the send button on only while the field has text, and logs the first typing once for
     * each opening of the input.
     */
    private TextWatcher textWatcher = new TextWatcher() {

        private CharSequence text;

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            this.text = s;
            // Covers both null and empty text, so clearing the field in hideInput also disables
            // the send button.
            if(this.text != null && this.text.length() > 0) {
                submitButton.setImageResource(R.drawable.btn_comment_send_normal);
                submitButton.setEnabled(true);
            } else {
                submitButton.setImageResource(R.drawable.btn_comment_send_disabled);
                submitButton.setEnabled(false);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // hasTyped keeps this to one log event per input session. hideInput sets it back to
            // false, so the next session logs again.
            if ( !hasTyped && video != null && s.toString().length() > 0) {
                hasTyped = true;
                LogReporter.getInstance(getActivity()).logEvent(new CommentUserOptionLog("second", "type_comment", video.getVid(), video.getCategoryId(), video.getCid(), video.getImpressionId()));
            }
        }
    };
    private boolean hasTyped = false;
    /**
     * Whether the parent comment already sits at item 0. The first non-empty page replaces the
     * adapter items with header plus page; later pages are appended.
     */
    private boolean hasHeader = false;
    /**
     * Text typed while logged out. A login event submits it and then clears it.
     */
    private String pendingText = "";
    /**
     * Raw Y where a downward drag started at the top of the list; 0 means no drag is being
     * tracked.
     */
    private float touchStartY = 0;

    /**
     * The bundle keys written here must match the ones parseArguments reads back.
     */
    public static SubCommentFragment newInstance(FeedSubComment subComment, VideoData videoData, int position)
    {
        SubCommentFragment fragment = new SubCommentFragment();
        Bundle argument = new Bundle();
        argument.putParcelable("vid_key", videoData);
        argument.putSerializable("comment_key", subComment);
        argument.putInt("comment_pos_key", position);
        fragment.setArguments(argument);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        // Registered here and unregistered in onDestroy, so the login events can deliver a pending
        // comment.
        EventBus.getDefault().register(this);
        inputMethodManager = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);

        View view = inflater.inflate(R.layout.fragment_main_feed_subcomment, null);
        bottomSheet = (ViewGroup) view.findViewById(R.id.ll_bottom_sheet);
        topViews = view.findViewById(R.id.topviews);
        bottomInput = view.findViewById(R.id.rl_bottom_input);
        commentRoot = view.findViewById(R.id.layout_comment_root);
        commentAddLayout = view.findViewById(R.id.layout_comment_add);
        closeView = view.findViewById(R.id.v_close);
        submitEdit = (EditText) view.findViewById(R.id.comment_submit_edit);
        userAvatar = (ImageView) view.findViewById(R.id.comment_user_image);
        userAvatarSecond = (ImageView) view.findViewById(R.id.comment_user_images);
        submitButton = (ImageButton) view.findViewById(R.id.comment_submit_button);
        submitEdit.addTextChangedListener(textWatcher);

        recyclerView = (RecyclerView) view.findViewById(R.id.rv_comment);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setOnTouchListener(this);
        // Starts disabled; the text watcher turns it on once text is typed.
        submitButton.setEnabled(false);

        // Order matters: parseArguments must run before initAdapter. The adapter is built with
        // commentPosition and video, and the first request needs vid and subComment.
        bindClickListeners();
        adjustForKeyboard(commentRoot, commentAddLayout);
        initSoftKeyBoard();
        parseArguments();
        initAdapter();
        loadAvatars();
        return view;
    }

    /**
     * Both avatar views get the same image. A logged-in user gets their stored icon,
     * circle-cropped, with a default placeholder; otherwise the logged-out default is shown. Login
     * events call this again.
     */
    private void loadAvatars() {
        if(UserPrefs.isLoggedIn(getActivity())) {
            GlideHelper.getRequestManager(this).load( UserPrefs.getIcon(getActivity())).placeholder(R.drawable.v8_author_avatar_default).circleCrop().into(userAvatar);
            GlideHelper.getRequestManager(this).load( UserPrefs.getIcon(getActivity())).placeholder(R.drawable.v8_author_avatar_default).circleCrop().into(userAvatarSecond);
        } else {
            GlideHelper.getRequestManager(this).load(R.drawable.default_avatar_unlogined).into(userAvatar);
            GlideHelper.getRequestManager(this).load(R.drawable.default_avatar_unlogined).into(userAvatarSecond);
        }
    }

    private void bindClickListeners() {
        // The top area closes the whole comment page, not just this pane. The host activity must
        // be a CommentActivity for this cast to work.
        topViews.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(getActivity() != null) {
                    if ( video != null ) {
                        LogReporter.getInstance(getActivity()).logEvent(new CommentCloseLog("second", video.getVid(), video.getCategoryId(), video.getCid(), video.getImpressionId()));
                    }
                    ((CommentActivity) getActivity()).closePage();

                }
            }
        });
        // Tapping outside the edit field, on the dim layer or on the sheet, dismisses the input
        // and discards the typed text.
        commentRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideInput();
            }
        });
        // The bottom bar always opens a reply to the parent comment, so any earlier reply target
        // is cleared and the default hint is restored.
        bottomInput.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showInput();
                replyTarget = null;
                submitEdit.setHint("说点什么吧...");
            }
        });
        bottomSheet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                hideInput();
            }
        });
        // The post attempt is logged even when the user is logged out. Without a login the text is
        // kept in pendingText and the login screen opens; a later login event sends it.
        submitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if ( video != null ) {
                    LogReporter.getInstance(getActivity()).logEvent(new CommentUserOptionLog("second", "post_comment", video.getVid(), video.getCategoryId(), video.getCid(), video.getImpressionId()));
                }
                if (!UserPrefs.isLoggedIn(SubCommentFragment.this.getActivity())) {
                    pendingText = submitEdit.getText().toString();
                    LogReporter.getInstance(getActivity()).logEvent(new LoginPage(Constants.MessageType.Comment));
                    MainApplication.getInstance().setLoginType(Constants.MessageType.Comment);
                    Intent intent = new Intent(SubCommentFragment.this.getActivity(), LoginActivity.class);
                    startActivity(intent);
                } else {
                    submitComment(submitEdit.getText().toString());
                }
            }
        });

        // Closes only the sub-comment pane and leaves the comment page open.
        closeView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(getActivity() != null) {
                    ((CommentActivity) getActivity()).closeSubComment();
                }
            }
        });
    }

    /**
     * Disabling first blocks a second tap from sending a duplicate while the request is in flight.
     * Both callbacks of postComment enable the button again.
     */
    private void submitComment(String text) {
        submitButton.setEnabled(false);
        postComment(text);
    }

    /**
     * Whenever the listener reports false, hideInput runs, which hides the input and clears the
     * text as well.
     */
    private void initSoftKeyBoard() {
        softKeyboardHelper = new SoftKeyboardListener(commentRoot);
        softKeyboardHelper
                .setOnSoftKeyBoardStateChangeListener(new SoftKeyboardListener.KeyboardStateListener() {
                    @Override
                    public void onKeyboardStateChanged(boolean hasFocus, int heightDiff) {
                        if(!hasFocus) {
                            hideInput();
                        }
                    }
                });
    }

    private void initAdapter() {
        replyList = new ArrayList<FeedReplyComment>();
        commentAdapter = new CommentSubRvAdapter(getActivity(), commentPosition, video);
        // The wrapper's action ignores type and position. It requests the next 10 replies after
        // lastCommentId, but only with a known video, a parent comment, and at least one reply
        // already received.
        loadWrapper = new LoadSubCommentAdapterWrapper(commentAdapter, new ItemActionListener() {
            @Override
            public void onItemAction(int type, int position, ActionCallback callback) {
                if(vid != -1 && subComment != null && replyList.size() > 0) {
                    FeedReplyCommentQueryReq queryReq = new FeedReplyCommentQueryReq(vid, subComment.getComment_id(), 10, lastCommentId);
                    loadReplies(queryReq);
                }
            }
        });

        recyclerView.setAdapter(loadWrapper);
        commentAdapter.setLoadWrapper(loadWrapper);
        // lastCommentId is still 0 here, so this asks for the first page.
        if(subComment != null) {
            loadReplies(new FeedReplyCommentQueryReq(vid, subComment.getComment_id(), 10, lastCommentId));
        }
        // Positions in these callbacks index commentAdapter.getItems(). Once the first page has
        // arrived, that list holds the parent header at index 0.
        commentAdapter.setViewClick(new CommentSubRvAdapter.CommentActionListener() {
            @Override
            public void onNickClick(int position) {
                openAuthorProfile(commentAdapter.getItems().get(position).getUid());
            }

            @Override
            public void onContentClick(int position) {
                // A content tap makes the tapped reply the target, and its nickname goes into the
                // hint.
                replyTarget = commentAdapter.getItems().get(position);
                submitEdit.setHint("回复：" + replyTarget.getNick_name());
                showInput();
            }

            @Override
            public void onHeadContentClick() {
                showInput();
                replyTarget = null;
                submitEdit.setHint("说点什么吧...");
            }

            @Override
            public void onAvatarClick(int position) {
                openAuthorProfile(commentAdapter.getItems().get(position).getUid());
            }

            @Override
            public void onUserClick(long uid) {
                openAuthorProfile(uid);
            }

            // The request asks for the opposite of the current favorite flag. The local count and
            // flag change only after success, following the request's toggle: for example 5 likes
            // and not favorite becomes 6 and favorite.
            @Override
            public void onLikeClick(int position) {

                final FeedReplyComment comment = commentAdapter.getItems().get(position);
                final FeedFavoriteCommentReq favoriteReq = new FeedFavoriteCommentReq(comment.getComment_id(), !comment.isIs_favorite());
                if(commentPresenter != null) {
                    commentPresenter.favoriteComment(favoriteReq, new ReplyCommentPresenter.FavoriteCommentCallback() {
                        @Override
                        public void onSuccess(RealRsp<FeedFavoriteCommentRsp> result) {
                            if(favoriteReq.isToggle_on()) {
                                comment.setDigg_num(comment.getDigg_num() + 1);
                                comment.setIs_favorite(true);
                            }else {
                                comment.setDigg_num(comment.getDigg_num() - 1);
                                comment.setIs_favorite(false);
                            }
                            // The whole list is refreshed, and the wrapper's onHide is called, as
                            // after every local list change in this class.
                            commentAdapter.notifyDataSetChanged();
                            loadWrapper.getLoadMoreListener().onHide();
                            if ( video != null ) {
                                LogReporter.getInstance(getActivity()).logEvent(new CommentLikeOptionLog("second", comment.isIs_favorite() ? true : false, "like_comment", video.getVid(), video.getCategoryId(), video.getCid(), video.getImpressionId()));
                            }
                        }

                        @Override
                        public void onFailure(String message) {
                            ToastUtil.showToast(getContext(), message);
                        }
                    });
                }
            }

            // Storing the long-pressed reply lets onDelete take its comment id. The position is
            // handed to the popup and comes back through the OptionListener callbacks.
            @Override
            public void onItemLongClick(int position, View view) {

                replyTarget = commentAdapter.getItems().get(position);
                CommentOptionPopup popup = new CommentOptionPopup(getContext(), false, commentAdapter.getItems().get(position).getUid(), position, SubCommentFragment.this);
                popup.showAtLocation(bottomSheet, Gravity.CENTER, 0, 0);
                if ( video != null ) {
                    LogReporter.getInstance(getActivity()).logEvent(new CommentLongClickLog("second", video.getVid(), video.getCategoryId(), video.getCid(), video.getImpressionId()));
                }
            }

            // The header popup is created with true and position 0, the header's slot; replyTarget
            // is not changed here.
            @Override
            public void onHeadLongClick(FeedReplyComment comment) {
                if(comment != null)
                {
                    CommentOptionPopup popup = new CommentOptionPopup(getContext(), true, comment.getUid(), 0, SubCommentFragment.this);
                    popup.showAtLocation(bottomSheet, Gravity.CENTER, 0, 0);
                }
                if ( video != null ) {
                    LogReporter.getInstance(getActivity()).logEvent(new CommentLongClickLog("second", video.getVid(), video.getCategoryId(), video.getCid(), video.getImpressionId()));
                }
            }
        });
    }

    /**
     * Shows the input layer and focuses the edit field. The keyboard request is posted 100 ms
     * later, after the focus request. Each call logs a write_comment event.
     */
    private void showInput() {
        commentRoot.setVisibility(View.VISIBLE);
        submitEdit.setFocusable(true);
        submitEdit.setFocusableInTouchMode(true);
        submitEdit.requestFocus();
        submitEdit.setCursorVisible(true);
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                inputMethodManager.showSoftInput(submitEdit, 0);
            }
        }, 100);

        if ( video != null ) {
            LogReporter.getInstance(getActivity()).logEvent(new CommentUserOptionLog("second", "write_comment", video.getVid(), video.getCategoryId(), video.getCid(), video.getImpressionId()));
        }
    }

    /**
     * Acts only while the input method manager reports active. It hides the keyboard, clears the
     * text (which also disables the send button), restores the default hint, hides the input layer
     * and resets hasTyped.
     */
    private void hideInput() {

        if(inputMethodManager.isActive()) {
            inputMethodManager.hideSoftInputFromWindow(submitEdit.getWindowToken(), 0);
            submitEdit.setCursorVisible(false);
            submitEdit.setText("");
            submitEdit.setHint("说点什么吧...");
            commentRoot.setVisibility(View.GONE);
            hasTyped = false;
        }
    }

    /**
     * The presenter is created even when there are no arguments. Without a video, vid stays -1 and
     * paging never starts.
     */
    private void parseArguments() {

        commentPresenter = new ReplyCommentPresenter(this);
        Bundle args = getArguments();
        if (args != null) {
            video = (VideoData) args.getParcelable("vid_key");
            commentPosition = args.getInt("comment_pos_key");
            if (video != null) {
                vid = video.getVid();
            }
            subComment = (FeedSubComment) args.getSerializable("comment_key");
        }
    }

    /**
     * Fetches the author's info by uid, then opens the profile. The profile is marked as the
     * user's own when the stored uid string equals the returned uid as text: stored "42" and
     * returned 42 give "42", which matches. Errors are ignored.
     */
    private void openAuthorProfile(long uid) {

        if ( video != null ) {
            LogReporter.getInstance(getActivity()).logEvent(new CommentClickAuthorLog(video.getVid(), video.getCategoryId(), video.getCid(), video.getImpressionId(), uid));
        }
        Gson gson = new Gson();
        String postJson = gson.toJson(new AuthorInfoReq(uid));
        retrofit2.Call<BaseRsp> apiCall = MainApplication.getInstance().getRequestManager().getApi().getAuthorInfo(postJson);
        RspCall<RealRsp<AuthorInfoRsp>> call = new RspCall<RealRsp<AuthorInfoRsp>>(AuthorInfoRsp.class) {
            @Override
            public void onReturn(RealRsp<AuthorInfoRsp> bean) {
                String userUid = UserPrefs.getUid(getActivity());
                if(!TextUtils.isEmpty(userUid) && userUid.equals(bean.data.getUid() + "")) {
                    UserProfileActivity.start(getActivity(), true, bean.data);
                } else {
                    UserProfileActivity.start(getActivity(), false, bean.data);
                }
            }

            @Override
            public void onError(Throwable throwable) {

            }
        };
        MainApplication.getInstance().getRequestManager().sendRequest(apiCall, call);
    }

    /**
     * On every layout pass this compares the root view's height with the bottom of the visible
     * frame, and either shifts the root up with a dim background or resets it to transparent at
     * scroll 0.
     */
    protected void adjustForKeyboard(final View root, View addLayout) {
        root.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                Rect r = new Rect();
                root.getWindowVisibleDisplayFrame(r);
                if ( getActivity() != null  ) {
                    int screenHeight = getActivity().getWindow().getDecorView().getHeight();

                    int visibleHeight = r.bottom - r.top;

                    // More than 100px hidden below the visible frame means the keyboard is open
                    if (root.getRootView().getHeight() - r.bottom > 100) {
                        // Example: a decor height of 1920 with a visible frame from 0 to 1100
                        // gives visibleHeight 1100, so the root scrolls up by 820 and the input
                        // stays above the keyboard.
                        root.scrollTo(0, screenHeight - visibleHeight);
                        root.setBackgroundColor(getResources().getColor(R.color.color_99000000));
                    } else {
                        root.scrollTo(0, 0);
                        root.setBackgroundColor(getResources().getColor(R.color.transparent));
                    }
                }
            }
        });
    }

    /**
     * Part of ReplyCommentView; this fragment shows no loading state.
     */
    @Override
    public void showLoading() {

    }

    /**
     * Fetches one page with the given request. The first non-empty result also places the parent
     * header; later ones are appended.
     */
    public void loadReplies(FeedReplyCommentQueryReq query) {

        if(commentPresenter != null) {
            commentPresenter.queryReplies(query, new ReplyCommentPresenter.QueryReplyCallback() {
                @Override
                public void onSuccess(RealRsp<FeedReplyComment[]> result) {
                    FeedReplyComment[] replies = result.data;
                    // A null or empty page only calls onHide once a header exists. If the first
                    // page is empty, the adapter is left untouched.
                    if(replies != null && replies.length > 0) {

                        pageReplies = new ArrayList<FeedReplyComment>();
                        for(int j = 0; j < replies.length; j++) {
                            pageReplies.add(replies[j]);
                            // The cursor moves to the final reply of this page, so the next
                            // request continues after it.
                            if(j == replies.length - 1) {
                                lastCommentId = replies[replies.length - 1].getComment_id();
                            }
                        }
                        // replyList gets only the fetched replies, before the header is inserted
                        // into pageReplies.
                        replyList.addAll(pageReplies);

                        if(!hasHeader) {
                            // The parent comment, converted to a reply object, goes in front of
                            // the first page.
                            pageReplies.add(0, toReplyComment(subComment));
                            commentAdapter.replaceAll(pageReplies);
                            hasHeader = true;
                        }else {
                            commentAdapter.appendItems(pageReplies);
                        }
                        // The size counts the header on the first page, so 9 replies plus the
                        // header make 10 and count as a full page. Ten or more items call
                        // onShow; fewer end loading.
                        if(pageReplies.size() < 10) {
                            loadWrapper.getLoadMoreListener().onHide();
                        }else {
                            loadWrapper.getLoadMoreListener().onShow();
                        }
                    }else {
                        if(hasHeader) {
                            loadWrapper.getLoadMoreListener().onHide();
                        }
                    }
                }

                @Override
                public void onFailure(String message) {
                    ToastUtil.showToast(getContext(), message);
                }
            });
        }
    }

    /**
     * Copies the parent comment's shared fields into a reply object and marks it with
     * setMain(true). The reply-to nickname, icon and uid are not copied.
     */
    private FeedReplyComment toReplyComment(FeedSubComment comment) {
        FeedReplyComment result = new FeedReplyComment();
        result.setDigg_num(comment.getDigg_num());
        result.setUid(comment.getUid());
        result.setUdid(comment.getUdid());
        result.setNick_name(comment.getNick_name());
        result.setComment_id(comment.getComment_id());
        result.setUser_icon(comment.getUser_icon());
        result.setContent(comment.getContent());
        result.setAdd_time(comment.getAdd_time());
        result.setView_num(comment.getView_num());
        result.setComment_type(comment.getComment_type());
        result.setReply_count(comment.getReply_count());
        result.setReply_to(comment.getReply_to());
        result.setIs_favorite(comment.isIs_favorite());
        result.setMain(true);

        return result;
    }

    /**
     * With no target, the reply goes to the parent comment and its author; otherwise to the target
     * reply and its author. The third id is always the parent comment's id in both cases.
     */
    private void postComment(final String content) {

        FeedCommentAddReq req = null;
        if(replyTarget != null) {
            req = new FeedCommentAddReq(vid, content, replyTarget.getComment_id(), replyTarget.getUid(), subComment.getComment_id(), 1);
        } else {
            req = new FeedCommentAddReq(vid, content, subComment.getComment_id(), subComment.getUid(), subComment.getComment_id(), 1);
        }

        if(commentPresenter != null) {
            commentPresenter.addComment(req, new ReplyCommentPresenter.AddCommentCallback() {
                        @Override
                        public void onSuccess(RealRsp<CommentData> response) {
                            // The button is enabled again before the response is checked, so a
                            // null result still leaves it usable.
                            submitButton.setEnabled(true);
                            CommentData comment = response.data;
                            if (comment != null) {
                                // The new item is built locally from the stored user data and the
                                // response, so it appears without reloading the list.
                                if ( replyTarget == null ) {
                                    FeedReplyComment commentData = new FeedReplyComment();
                                    commentData.setDigg_num(0);
                                    commentData.setUid(Long.valueOf(UserPrefs.getUid(getActivity())));
                                    commentData.setUdid(comment.getUdid());
                                    commentData.setNick_name(UserPrefs.getNickName(getActivity()));
                                    commentData.setComment_id(comment.getCommentId());
                                    commentData.setUser_icon(UserPrefs.getIcon(getActivity()));
                                    commentData.setReply_to(subComment.getComment_id());
                                    commentData.setReply_to_user_icon(subComment.getUser_icon());
                                    commentData.setReply_to_nick_name(subComment.getNick_name());
                                    commentData.setContent(content);
                                    commentData.setAdd_time(comment.getAddTime());
                                    commentData.setIs_favorite(false);
                                    // Inserted at index 1, just below the parent header at index
                                    // 0.
                                    commentAdapter.getItems().add(1, commentData);
                                    // The server's CommentData gets the same reply-to fields
                                    // before the ReplyEvent carries it to other subscribers.
                                    comment.setReply_to(subComment.getComment_id());
                                    comment.setReply_to_nick_name(subComment.getNick_name());
                                    comment.setReply_to_user_icon(subComment.getUser_icon());
                                    comment.setReply_to_uid(subComment.getUid());
                                    EventBus.getDefault().post(new ReplyEvent(ReplyEvent.ReplyAction.SUBCOMMENT, null, comment));
                                } else {
                                    FeedReplyComment commentData = new FeedReplyComment();
                                    commentData.setDigg_num(0);
                                    commentData.setUid(Long.valueOf(UserPrefs.getUid(getActivity())));
                                    commentData.setUdid(comment.getUdid());
                                    commentData.setNick_name(UserPrefs.getNickName(getActivity()));
                                    commentData.setComment_id(comment.getCommentId());
                                    commentData.setUser_icon(UserPrefs.getIcon(getActivity()));
                                    commentData.setContent(content);
                                    commentData.setAdd_time(comment.getAddTime());
                                    commentData.setIs_favorite(false);
                                    commentData.setReply_to(replyTarget.getComment_id());
                                    commentData.setReply_to_nick_name(replyTarget.getNick_name());
                                    commentData.setReply_to_user_icon(replyTarget.getUser_icon());
                                    commentData.setReply_to_uid(replyTarget.getUid());
                                    commentAdapter.getItems().add(1, commentData);
                                    comment.setReply_to(replyTarget.getComment_id());
                                    comment.setReply_to_nick_name(replyTarget.getNick_name());
                                    comment.setReply_to_user_icon(replyTarget.getUser_icon());
                                    comment.setReply_to_uid(replyTarget.getUid());
                                    EventBus.getDefault().post(new ReplyEvent(ReplyEvent.ReplyAction.SUBCOMMENT, null, comment));
                                }
                                // Shared cleanup for both branches: refresh the list, hide the
                                // input, scroll to the top, and clear the target so the next post
                                // goes to the parent.
                                commentAdapter.notifyDataSetChanged();
                                loadWrapper.getLoadMoreListener().onHide();
                                EventBus.getDefault().post(new FlagTimeCount(false));
                                hideInput();
                                recyclerView.smoothScrollToPosition(0);
                                replyTarget = null;
                                if ( video != null ) {
                                    LogReporter.getInstance(getActivity()).logEvent(new CommentUserOptionLog("second", "comment_success", video.getVid(), video.getCategoryId(), video.getCid(), video.getImpressionId()));
                                }
                            } else {
                                if ( video != null ) {
                                    LogReporter.getInstance(getActivity()).logEvent(new CommentUserOptionLog("second", "comment_fail", video.getVid(), video.getCategoryId(), video.getCid(), video.getImpressionId()));
                                }
                            }
                        }

                        @Override
                        public void onFailure(String message) {
                            ToastUtil.showToast(getContext(), message);
                            submitButton.setEnabled(true);
                            if ( video != null ) {
                                LogReporter.getInstance(getActivity()).logEvent(new CommentUserOptionLog("second", "comment_fail", video.getVid(), video.getCategoryId(), video.getCid(), video.getImpressionId()));
                            }
                        }
                    }
            );
        }
    }

    /**
     * Copies the item's content to the clipboard as plain text, using the popup's position to pick
     * it.
     */
    @Override
    public void onCopy(int position) {
        ClipboardManager cm = (ClipboardManager) getActivity().getSystemService(Context.CLIPBOARD_SERVICE);
        cm.setText(commentAdapter.getItems().get(position).getContent());
        ToastUtil.showToast(getActivity(), "复制成功");
    }

    /**
     * Logs the report, then fetches the report categories with request type 1. If any come back,
     * UserReportActivity opens with them, the comment id under the key "vid", and type 1; an empty
     * or null list opens nothing.
     */
    @Override
    public void onReport(final int position) {

        final long commentId = commentAdapter.getItems().get(position).getComment_id();
        if ( video != null ) {
            LogReporter.getInstance(getActivity()).logEvent(new CommentReportLog("comment", video.getVid(), video.getCategoryId(), video.getCid(), video.getImpressionId(), commentId));
        }
        if(commentPresenter != null) {
            commentPresenter.reportComment(new ReportCateGoryReq(1), new ReplyCommentPresenter.ReportCommentCallback() {
                @Override
                public void onSuccess(RealRsp<ReportItemData[]> response) {
                    ReportItemData[] data = response.data;
                    List<ReportItemData> category = data == null ? null : new ArrayList<ReportItemData>(Arrays.asList(data));

                    if(category != null && category.size() > 0)
                    {
                        Intent intent = new Intent(getActivity(), UserReportActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putParcelableArrayList("category", (ArrayList<? extends Parcelable>) category);
                        bundle.putLong("vid", commentAdapter.getItems().get(position).getComment_id());
                        bundle.putInt("type", 1);
                        intent.putExtras(bundle);
                        startActivity(intent);
                    }
                }

                @Override
                public void onFailure(String message) {
                    ToastUtil.showToast(getContext(), message);
                }
            });
        }
    }

    /**
     * The id sent for deletion comes from replyTarget, set by the long press that opened the
     * popup, while the row removed locally is the one at position.
     */
    @Override
    public void onDelete(final int position) {
        Long[] ids = new Long[1];
        ids[0] = replyTarget.getComment_id();
        FeedCommentDeleteReq req = new FeedCommentDeleteReq(ids);
        if(commentPresenter != null) {

            commentPresenter.deleteComment(req, new ReplyCommentPresenter.DeleteCommentCallback() {
                @Override
                public void onSuccess(RealRsp<Object> result) {
                    // Any non-null result counts as success: the row is removed, and a RangeFlag
                    // with the parent id and the deleted id is posted when both are known.
                    if ( result != null )
                    {
                        ToastUtil.showToast(getActivity(), ClientConfigStore.getCommentDeleteSucc(getActivity()));
                        commentAdapter.getItems().remove(position);
                        commentAdapter.notifyDataSetChanged();
                        loadWrapper.getLoadMoreListener().onHide();
                        if ( replyTarget != null && subComment != null ) {
                            EventBus.getDefault().post(new RangeFlag(subComment.getComment_id(), replyTarget.getComment_id(), false));
                        }
                        if ( video != null && replyTarget != null )
                        {
                            LogReporter.getInstance(getActivity()).logEvent(new CommentDeleteLog(video.getVid(),video.getCategoryId(),video.getCid(), video.getImpressionId(), replyTarget.getComment_id()));
                        }
                    }
                    else
                    {
                        ToastUtil.showToast(getActivity(), ClientConfigStore.getCommentDeleteFail(getActivity()));
                    }
                }

                @Override
                public void onFailure(String message) {
                    // Only the message "0" shows the failure toast; any other failure is silent.
                    if ( "0".equals(message) )
                    {
                        ToastUtil.showToast(getActivity(), ClientConfigStore.getCommentDeleteFail(getActivity()));
                    }
                }
            });
        }
    }

    /**
     * Makes the chosen reply the target and opens the input with its nickname in the hint. A null
     * item leaves the input closed.
     */
    @Override
    public void onReply(int position) {

        replyTarget = commentAdapter.getItems().get(position);
        if ( replyTarget != null ) {
            submitEdit.setHint("回复 " + replyTarget.getNick_name());
            showInput();
        }
    }

    /**
     * Both login events do the same thing: send any comment typed while logged out, clear it, and
     * reload the avatars to show the user's icon.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginOKEvent event) {

        if (!TextUtils.isEmpty(pendingText)) {
            submitComment(pendingText);
        }
        pendingText = "";
        loadAvatars();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginRefreshEvent event) {
        if (!TextUtils.isEmpty(pendingText)) {
            submitComment(pendingText);
        }
        pendingText = "";
        loadAvatars();
    }

    // Swiping down more than 50px while the list is at its top closes the sub comments
    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Returning false below lets the RecyclerView keep handling the same touches, so scrolling
        // still works.
        switch (event.getAction())
        {
            case MotionEvent.ACTION_MOVE:
                // Recording starts at the first move with the list at its top, and only when no
                // start point is set yet.
                if ( isListAtTop() && touchStartY == 0 )
                {
                    touchStartY = event.getRawY();
                }
                break;
            case MotionEvent.ACTION_UP:
                // Example: a start at raw Y 400 and a release at 470 gives an offset of 70, which
                // is over 50 and closes the pane if the list is still at its top.
                int off = (int)(event.getRawY()- touchStartY);
                if ( touchStartY != 0 && off > 50 )
                {
                    if ( isListAtTop() )
                    {
                        touchStartY = 0;
                        ((CommentActivity)getActivity()).closeSubComment();
                    }
                }
                break;
        }
        return false;
    }

    /**
     * canScrollVertically(-1) is false when the list cannot scroll up any further, meaning the
     * first row is fully at the top.
     */
    private boolean isListAtTop() {
        return !recyclerView.canScrollVertically(-1);
    }

    @Override
    public void onDestroy() {
        // Matches the registration in onCreateView, so no events reach this fragment after it is
        // destroyed.
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }
}
