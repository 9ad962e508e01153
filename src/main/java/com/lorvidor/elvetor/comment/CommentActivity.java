/*
 * Shows the comment thread of one video in a full-width sheet. It reads the video from the
 * launching intent, pages top-level comments through the presenter into a RecyclerView with a
 * load-more footer, and lets the user post, reply, like, copy, report and delete comments. Posts,
 * likes and deletions go through CommentApi callbacks, which patch the adapter's item list in
 * place, change the shared commentCount and redraw the total label rather than reloading from the
 * server. Reply state is held in replyTarget, selectedComment and the input hint: click handlers
 * set them before showInput, and a successful send or hideInput resets them. EventBus carries
 * changes between this screen, the sub-comment fragment and the screen underneath, and every close
 * has to pass through closePage because finish only proceeds once isClosing is set.
 */
package com.lorvidor.elvetor.comment;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.widget.LinearLayoutManager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.TextView;

import retrofit2.Call;
import com.google.gson.Gson;
import com.lorvidor.elvetor.LoginActivity;
import com.lorvidor.elvetor.MainApplication;
import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.UserProfileActivity;
import com.lorvidor.elvetor.UserReportActivity;
import com.lorvidor.elvetor.adapter.ActionCallback;
import com.lorvidor.elvetor.adapter.CommentRvAdapter;
import com.lorvidor.elvetor.adapter.ItemActionListener;
import com.lorvidor.elvetor.adapter.LoadMoreCommentAdapterWrapper;
import com.lorvidor.elvetor.comment.presenter.CommentApi;
import com.lorvidor.elvetor.comment.presenter.CommentPresenter;
import com.lorvidor.elvetor.comment.view.CommentView;
import com.lorvidor.elvetor.event.CloseAllEvent;
import com.lorvidor.elvetor.event.ClosePageEvent;
import com.lorvidor.elvetor.event.CommentHolder;
import com.lorvidor.elvetor.event.EnabledFlag;
import com.lorvidor.elvetor.event.FlagTimeCount;
import com.lorvidor.elvetor.event.LoginRefreshEvent;
import com.zalretor.android.lib.core.eventbus.LoginOKEvent;
import com.lorvidor.elvetor.event.MainPauseEvent;
import com.lorvidor.elvetor.event.MainResumeEvent;
import com.lorvidor.elvetor.event.RangeFlag;
import com.lorvidor.elvetor.event.ReplyEvent;
import com.lorvidor.elvetor.event.MyVideoPauseEvent;
import com.lorvidor.elvetor.event.MyVideoResumeEvent;
import com.lorvidor.elvetor.event.TargetIdHolder;
import com.lorvidor.elvetor.glide.GlideHelper;
import com.lorvidor.elvetor.util.ClientConfigStore;
import com.lorvidor.elvetor.util.LogReporter;
import com.lorvidor.elvetor.util.PrefsHelper;
import com.lorvidor.elvetor.util.SoftKeyboardListener;
import com.lorvidor.elvetor.util.StringUtil;
import com.lorvidor.elvetor.util.UserPrefs;
import com.lorvidor.elvetor.util.ScreenUtils;
import com.lorvidor.elvetor.util.Constants;
import com.lorvidor.elvetor.network.AuthorInfo.AuthorInfoReq;
import com.lorvidor.elvetor.network.AuthorInfo.AuthorInfoRsp;
import com.lorvidor.elvetor.network.comment.FeedCommentAddReq;
import com.lorvidor.elvetor.network.comment.FeedCommentDeleteReq;
import com.lorvidor.elvetor.network.comment.FeedCommentQueryReq;
import com.lorvidor.elvetor.network.comment.FeedCommentQueryRsp;
import com.lorvidor.elvetor.network.comment.FeedFavoriteCommentReq;
import com.lorvidor.elvetor.network.comment.FeedFavoriteCommentRsp;
import com.lorvidor.elvetor.network.comment.FeedReplyComment;
import com.lorvidor.elvetor.network.comment.FeedSubComment;
import com.lorvidor.elvetor.network.report.ReportCateGoryReq;
import com.lorvidor.elvetor.network.video.feed.VideoData;
import com.lorvidor.elvetor.param.CommentData;
import com.lorvidor.elvetor.param.ReportItemData;
import com.lorvidor.elvetor.param.log.CommentClickAuthorLog;
import com.lorvidor.elvetor.param.log.CommentClikeMoreLog;
import com.lorvidor.elvetor.param.log.CommentCloseLog;
import com.lorvidor.elvetor.param.log.CommentDeleteLog;
import com.lorvidor.elvetor.param.log.CommentLikeOptionLog;
import com.lorvidor.elvetor.param.log.CommentLongClickLog;
import com.lorvidor.elvetor.param.log.CommentPullLog;
import com.lorvidor.elvetor.param.log.CommentReportLog;
import com.lorvidor.elvetor.param.log.CommentSwitchLog;
import com.lorvidor.elvetor.param.log.CommentUserOptionLog;
import com.lorvidor.elvetor.param.log.LoginPage;
import com.lorvidor.elvetor.pip.core.BaseRsp;
import com.lorvidor.elvetor.pip.core.RealRsp;
import com.lorvidor.elvetor.pip.core.RspCall;
import com.lorvidor.elvetor.utilView.comment.PullRecyclerView;
import com.lorvidor.elvetor.utilView.comment.SwitchButton;
import com.lorvidor.elvetor.utilView.ToastUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Serves as its own touch listener for the list's swipe-down close, as the option popup's listener
 * for copy, report, delete and reply, and as the CommentView handed to CommentPresenter in
 * onCreate.
 */
public class CommentActivity extends FragmentActivity implements View.OnTouchListener, CommentOptionPopup.OptionListener, CommentView {

    private FeedSubComment selectedComment;  // 被点击的评论
    private FeedSubComment replyTarget;  // 回复的目标
    /**
     * Holds the intent_from extra. A value of 0 sends pause/resume events to the main feed and 1
     * sends them to the my-video screen. A value of 1 also wraps a new top-level comment in
     * CommentHolder, and any other value posts no pause/resume event at all.
     */
    private int sourceType;
    private InputMethodManager inputMethodManager;
    private SoftKeyboardListener softKeyboardHelper;
    private PullRecyclerView commentList;
    private View rootLayout;
    private View addCommentLayout;
    private TextView commentCountView;
    /**
     * Wraps commentAdapter and owns the load-more footer. Almost every local edit below calls its
     * listener's onHide right after notifying the adapter.
     */
    private LoadMoreCommentAdapterWrapper adapterWrapper;
    private CommentRvAdapter commentAdapter;
    /**
     * Accumulates every page the server returns and is separate from the adapter's item list,
     * which local posts and deletes change. Here it only gates load-more, which waits until it is
     * non-empty, and it is cleared in onDestroy.
     */
    private List<FeedSubComment> allComments;
    private FragmentTransaction fragmentTransaction;
    /**
     * Non-null while the second-level panel is attached. The back key and both login handlers
     * check it before acting.
     */
    private SubCommentFragment subCommentFragment;
    private CommentApi commentPresenter;
    private SwitchButton floatSwitch; // 弹幕开关
    private ImageView userAvatar;
    private ImageView userAvatarAlt;
    private EditText commentInput;
    private ImageButton sendButton;
    private View emptyView;
    private VideoData videoData;
    private long videoId;
    /**
     * The most recent page returned by a successful query; each non-null response replaces it.
     */
    private List<FeedSubComment> latestComments = new ArrayList<>();
    /**
     * Only chooses the source label, "comment" or "feedicon", of the pull log written in
     * readIntentExtras.
     */
    private boolean fromCommentSource = false;
    /**
     * Id of the comment to scroll to after the first page loads. The default of 0 disables the
     * scroll.
     */
    private long targetCommentId = 0;
    /**
     * Cursor sent with every query: the id of the last comment in the most recent non-empty page.
     * While it is still 0, an empty response means the video has no comments, so the empty view is
     * shown.
     */
    private long lastCommentId = 0;
    /**
     * Picks which entry of the parent's reply list submitReply addresses: index 0 when true, index
     * 1 when false.
     */
    private boolean isFirstReply = true;
    /**
     * When true, sendComment routes to submitReply for a second-level reply instead of
     * submitNewComment.
     */
    private boolean isSubReply = false;
    /**
     * Starts from the server's total and is then adjusted locally: plus one per successful post,
     * minus the removed comment and its replies on delete. It drives the count label.
     */
    private int commentCount = 0;
    /**
     * Draft saved when send is pressed while logged out. The login event handlers send it and then
     * clear it.
     */
    private String pendingText = "";
    private int pageNum = 1;
    private int pageSize = 10;
    /**
     * Filled once from the first response's exclude list and then reused unchanged in every later
     * query together with pageSize and pageNum.
     */
    private Long[] excludeIds = new Long[]{};
    /**
     * Bound to the main looper so the delayed keyboard and dimming steps in showInput run on the
     * UI thread.
     */
    private Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * False until the first non-empty page arrives. That page replaces the adapter's items and
     * later pages are appended.
     */
    private boolean initialLoaded = false;
    /**
     * Makes the type_comment event fire once per input session. hideInput resets it so the next
     * session logs again.
     */
    private boolean hasReportedInput = false;

    /**
     * Keeps the send button in step with the input. An empty field disables the button and
     * switches it to the disabled icon, so a blank comment cannot be sent.
     */
    private TextWatcher textWatcher = new TextWatcher() {
        private CharSequence text;

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            text = s;
            if (text != null && text.length() > 0) {
                sendButton.setImageResource(R.drawable.btn_comment_send_normal);
                sendButton.setEnabled(true);
            } else {
                sendButton.setImageResource(R.drawable.btn_comment_send_disabled);
                sendButton.setEnabled(false);
            }
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Fires on the first non-empty edit after the flag was reset, and only when video data
            // is present. Setting the flag stops further keystrokes from logging again.
            if (s.toString().length() > 0 && videoData != null && !hasReportedInput) {
                Log.e("LM", "上报00  ");
                hasReportedInput = true;
                if (commentInput.getHint().toString().contains("回复")) {
                    LogReporter.getInstance(CommentActivity.this).logEvent(new CommentUserOptionLog("main",
                            "type_comment",videoData.getVid(), videoData.getCategoryId(), videoData.getCid() ,videoData.getImpressionId()));
                } else {
                    LogReporter.getInstance(CommentActivity.this).logEvent(new CommentUserOptionLog("main",
                            "type_comment",videoData.getVid(), videoData.getCategoryId(), videoData.getCid() ,videoData.getImpressionId()));
                }
            }
        }
    };

    /**
     * Set by onBackPressed and by a real finish so that onPause and the next onResume skip the
     * pause/resume events for the underlying screen. onResume clears it again.
     */
    boolean skipResumeRefresh = false;
    /**
     * Gate for finish. Only closePage sets it, so a finish call that does not come from closePage
     * does nothing.
     */
    private boolean isClosing = false;
    /**
     * touchDownY records where a press on the empty view started. dragStartY records where a drag
     * on the list began once the list was at the top, and 0 means no drag is being tracked.
     */
    private float touchDownY = 0f;
    private float dragStartY = 0f;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // setupWindow has to run first because it calls setContentView before any findViewById.
        // Further down, readIntentExtras has to come before setupAdapter, because the adapter and
        // the first query read videoData and videoId; the other order would query with a video id
        // of 0.
        super.onCreate(savedInstanceState);
        // 设置window的输入法模式和宽高
        setupWindow();
        // 底部出现动画
        overridePendingTransition(R.anim.activity_push_bottom_in, R.anim.activity_push_bottom_out);
        // 注册EventBus
        EventBus.getDefault().register(this);
        inputMethodManager = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
        // The presenter gets this activity as its view. Every network call below goes through it
        // and is skipped when it is null.
        commentPresenter = new CommentPresenter(this);

        rootLayout = findViewById(R.id.layout_comment_root);
        addCommentLayout = findViewById(R.id.layout_comment_add);
        floatSwitch = findViewById(R.id.sb_comment_front);
        commentCountView = findViewById(R.id.tv_comment_allnum);
        commentInput = findViewById(R.id.comment_submit_edit);
        // 头像
        userAvatar = findViewById(R.id.comment_user_image);
        userAvatarAlt = findViewById(R.id.comment_user_images);
        sendButton = findViewById(R.id.comment_submit_button);
        emptyView = findViewById(R.id.tv_nodata);
        // Stays disabled until the text watcher sees content.
        sendButton.setEnabled(false);

        // 设置列表相关
        commentList = findViewById(R.id.rv_comment);
        LinearLayoutManager manager = new LinearLayoutManager(this);
        commentList.setLayoutManager(manager);
        // Touches on the list go to onTouch, which turns a downward drag from the top of the list
        // into a close.
        commentList.setOnTouchListener(this);

        // Swipe-down on the empty view: a press at raw Y 620 released at 700 gives dy 80, which is
        // above 50, so the page closes; a release at 660 gives 40 and does nothing.
        emptyView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        touchDownY = event.getRawY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        break;
                    case MotionEvent.ACTION_UP:
                        int dy = (int) (event.getRawY() - touchDownY);
                        if (dy > 50) {
                            closePage();
                            touchDownY = 0;
                        }
                        break;
                }
                // Returns false so the event is not consumed and the view's normal handling still
                // runs.
                return false;
            }
        });
        // 监听输入内容
        commentInput.addTextChangedListener(textWatcher);

        // 底部输入框输入位置的支持
        findViewById(R.id.rl_bottom_input).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the reply target makes the next send a top-level comment, and the hint
                // goes back to the default prompt.
                replyTarget = null;
                commentInput.setHint("说点什么吧...");
                showInput();
            }
        });
        // 发送按钮
        sendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The post_comment event is logged before the login check, so a send attempt made
                // while logged out is counted too.
                if (videoData != null) {
                    if (commentInput.getHint().toString().contains("回复")) {
                        LogReporter.getInstance(CommentActivity.this).logEvent(new CommentUserOptionLog("main",
                                "post_comment", videoData.getVid(), videoData.getCategoryId(), videoData.getCid(), videoData.getImpressionId()));
                    } else {
                        LogReporter.getInstance(CommentActivity.this).logEvent(new CommentUserOptionLog("main",
                                "post_comment", videoData.getVid(), videoData.getCategoryId(), videoData.getCid(), videoData.getImpressionId()));
                    }
                }
                // 如果未登录，跳转到登录页面
                if (!UserPrefs.isLoggedIn(CommentActivity.this)) {
                    // The draft is saved here because the login screen is opened on top of this
                    // one. LoginOKEvent and LoginRefreshEvent later send it through sendComment.
                    pendingText = commentInput.getText().toString(); // 保持内容
                    LogReporter.getInstance(CommentActivity.this).logEvent(new LoginPage(Constants.MessageType.Comment));
                    Intent intent = new Intent(CommentActivity.this, LoginActivity.class);
                    // Marks comment posting as the reason for this login.
                    MainApplication.getInstance().setLoginType(Constants.MessageType.Comment);
                    startActivity(intent);
                } else {
                    sendComment(commentInput.getText().toString());
                }
            }
        });

        // Tapping the sheet's outer area closes the whole page through the isClosing gate.
        findViewById(R.id.ll_bottom_sheet).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                closePage();
            }
        });

        // 设置开关
        setupSettings();
        // 初始化输入板
        bindKeyboardLayout(rootLayout, addCommentLayout);
        // 输入法状态监听
        setupKeyboardListener();
        // 初始化用户的icon
        loadAvatars();
        // 读取意图的补充信息
        readIntentExtras();
        // 接入comment网络，得到数据. adapter的初始化
        setupAdapter();
    }

    /**
     * Disables the send button so a second tap cannot send again. Each presenter callback
     * re-enables it on success or failure.
     */
    private void sendComment(String s) {
        // 防抖
        sendButton.setEnabled(false);
        if (!isSubReply) {
            submitNewComment(s);
        } else {
            submitReply(selectedComment, s);
        }
    }

    // 设置window的输入法模式和宽高
    private void setupWindow() {
        // The keyboard stays hidden when the sheet opens and only appears through showInput. Pan
        // mode moves the window instead of resizing it, and bindKeyboardLayout adds its own scroll
        // on top of that.
        getWindow().setSoftInputMode(
                WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN |
                        WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        setContentView(R.layout.activity_main_feed_comment);
        Window window = this.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        // The window spans the full screen width and height so the sheet and its dim overlay cover
        // the screen.
        layoutParams.width = ScreenUtils.getScreenWidth(this);
        layoutParams.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(layoutParams);
        // A touch outside the window does not finish the activity; closing is left to the swipe,
        // tap and back handlers, which all go through closePage.
        setFinishOnTouchOutside(false);
    }

    // 设置设置部分
    private void setupSettings() {
        floatSwitch.setOnCheckedChangeListener(new SwitchButton.CheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton button, boolean isChecked) {
                // The switch state is stored as "1" or "0" and broadcast as EnabledFlag so the
                // player can show or hide floating comments at once.
                PrefsHelper.saveCommentShow(CommentActivity.this, isChecked ? "1":"0");
                EventBus.getDefault().post(new EnabledFlag(isChecked));
                if (videoData != null) {
                    LogReporter.getInstance(CommentActivity.this).logEvent(new CommentSwitchLog(isChecked
                            ? "float_open"
                            : "float_clolse", videoData.getVid(), videoData.getCategoryId(), videoData.getCid() ,videoData.getImpressionId()));
                }
            }
        });
        // 默认设置为1
        if (PrefsHelper.getCommentShow(this).equals("-1")) {
            // A stored "-1" means the setting was never chosen, so it is saved as "1" and the
            // switch starts on.
            PrefsHelper.saveCommentShow(CommentActivity.this, "1");
            floatSwitch.setChecked(PrefsHelper.getCommentShow(this).equals("1"));
        } else {
            floatSwitch.setChecked(PrefsHelper.getCommentShow(this).equals("1"));
        }
        // 点击关闭输入
        rootLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // rootLayout is the dim overlay behind the input bar, so tapping it ends the input
                // session.
                hideInput();
            }
        });
    }

    // 软键盘收起时关闭输入
    private void setupKeyboardListener() {
        // Watches rootLayout's layout to tell when the soft keyboard opens or closes.
        softKeyboardHelper = new SoftKeyboardListener(rootLayout);
        softKeyboardHelper.setOnSoftKeyBoardStateChangeListener(new SoftKeyboardListener.KeyboardStateListener() {
            @Override
            public void onKeyboardStateChanged(boolean visible, int height) {
                // Closing the keyboard in any way calls hideInput, which also clears the typed
                // text and the reply hint.
                if (!visible) {
                    hideInput();
                }
            }
        });
    }

    /**
     * Ends an input session: hides the keyboard, empties the field, restores the default hint,
     * hides the overlay and re-arms the type_comment log.
     */
    private void hideInput() {
        // The whole reset runs only while the input method is active; otherwise the call does
        // nothing.
        if (inputMethodManager.isActive()) {
            inputMethodManager.hideSoftInputFromWindow(commentInput.getWindowToken(), 0);
            commentInput.setCursorVisible(false);
            commentInput.setText("");
            commentInput.setHint("说点什么吧...");
            rootLayout.setVisibility(View.GONE);
            hasReportedInput = false;
        }
    }

    // adapter相关的，评论拉取数据，更新数据
    private void setupAdapter() {
        // The adapter is built here with videoData, which is why readIntentExtras must already
        // have run.
        allComments = new ArrayList<>();
        // adapter、wrapper初始化
        commentAdapter = new CommentRvAdapter(this, videoData);
        adapterWrapper = new LoadMoreCommentAdapterWrapper(commentAdapter, new ItemActionListener() {
            @Override
            public void onItemAction(int subAction, int subIndex, ActionCallback callback) {
                // Load-more is ignored until the first page has arrived and filled allComments.
                if (allComments.size() > 0) {
                    // The request is built before pageNum is incremented. The first load-more
                    // therefore sends pageNum 1, the same as the initial query, together with
                    // lastCommentId, and the next one sends 2.
                    FeedCommentQueryReq queryReq = new FeedCommentQueryReq(videoId, 10, lastCommentId,
                            excludeIds, pageSize, pageNum);
                    requestComments(queryReq);
                    pageNum++;
                }
            }
        });
        // The RecyclerView holds the wrapper, not the bare adapter, so the footer row sits after
        // the comment rows.
        commentList.setAdapter(adapterWrapper);
        // 拉取第一页评论
        requestComments(new FeedCommentQueryReq(videoId, 10, lastCommentId, excludeIds, pageSize, pageNum));
        // 注意在adapter里面使用回调，而不是点击事件、长按事件。
        commentAdapter.setViewClick(new CommentRvAdapter.CommentClickListener() {
            // 跳转到用户详情
            @Override
            public void onAuthorClick(int position) {
                // The position is checked against the item count before the uid is read, so a
                // stale position after a deletion is ignored.
                if (position < commentAdapter.getItems().size())
                    openAuthorProfile(commentAdapter.getItems().get(position).getUid());
            }

            @Override
            public void onContentClick(int position) {
                // Tapping the text of a top-level comment replies to it directly: selectedComment
                // is cleared and replyTarget is set, so submitNewComment sends it with that
                // comment as the parent.
                selectedComment = null;  // 清空评论点击对象
                isSubReply = false;  // 肯定是一级评论
                if (position < commentAdapter.getItems().size()) { // 显示键盘
                    replyTarget = commentAdapter.getItems().get(position);
                    if (replyTarget != null) {
                        commentInput.setHint("回复 " + replyTarget.getNick_name());
                        showInput();
                    }
                }
            }

            // 点击建，弹出二级评论详情（fragment）
            @Override
            public void onMoreClick(int position) {
                // selectedComment keeps the adapter's own item, so SUBCOMMENT events coming back
                // from the fragment are added to the list the main screen shows.
                selectedComment = commentAdapter.getItems().get(position);
                // The fragment gets a separate FeedSubComment built by copyComment, not the
                // adapter item, together with the video and the row position.
                FeedSubComment copy = copyComment(commentAdapter.getItems().get(position));
                subCommentFragment = SubCommentFragment.newInstance(copy, videoData, position);
                fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.setCustomAnimations(R.anim.anim_comment_dialog_in, R.anim.anim_comment_dialog_out);
                // The fragment is added into ll_sub_comment_root and kept in subCommentFragment so
                // that back and closeSubComment can remove it.
                fragmentTransaction.add(R.id.ll_sub_comment_root, subCommentFragment, "subCommentFragment");
                fragmentTransaction.commit();
                if (videoData != null) {
                    LogReporter.getInstance(CommentActivity.this).logEvent(new CommentClikeMoreLog(videoData.getVid(),videoData.getCategoryId(),videoData.getCid(), videoData.getImpressionId()));
                }
            }

            @Override
            public void onAvatarClick(int position) {
                if (position < commentAdapter.getItems().size())
                    openAuthorProfile(commentAdapter.getItems().get(position).getUid());
            }

            // 点赞
            @Override
            public void onLikeClick(int position) {
                // The log records the state the like is switching to, which is the negation of the
                // current is_favorite, before the request is made.
                if (position < commentAdapter.getItems().size()) {
                    FeedSubComment comment = commentAdapter.getItems().get(position);
                    if (videoData != null && comment != null) {
                        LogReporter.getInstance(CommentActivity.this).logEvent(new CommentLikeOptionLog("main",
                                !comment.isIs_favorite(), "like_comment", videoData.getVid(), videoData.getCategoryId(), videoData.getCid(), videoData.getImpressionId()));
                    }
                    toggleFavorite(comment, position);
                }
            }

            // 点击长按
            @Override
            public void onItemLongClick(final int position, View view) {
                // The false argument, the author uid and the row position go to the option popup.
                // This activity receives its copy, report, delete and reply choices.
                CommentOptionPopup optionPopup = new CommentOptionPopup(CommentActivity.this,
                        false,
                        commentAdapter.getItems().get(position).getUid(),
                        position,
                        CommentActivity.this);
                // The popup is centered over the bottom sheet rather than anchored to the pressed
                // row.
                optionPopup.showAtLocation((View) findViewById(R.id.ll_bottom_sheet),Gravity.CENTER, 0, 0);
                optionPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                    @Override
                    public void onDismiss() {
                        // Dismissing the popup clears replyTarget, so a reply target left over
                        // from a long press does not carry into the next send.
                        replyTarget = null;
                    }
                });
                if (videoData != null) {
                    LogReporter.getInstance(CommentActivity.this).logEvent(new CommentLongClickLog("main",
                            videoData.getVid(), videoData.getCategoryId(), videoData.getCid(), videoData.getImpressionId()));
                }
            }
        });
    }

    /**
     * Builds a new FeedSubComment from the listed fields. Any field not set here keeps its default
     * value in the copy.
     */
    private FeedSubComment copyComment(FeedSubComment comment) {
        FeedSubComment subComment = new FeedSubComment();
        subComment.setDigg_num(comment.getDigg_num());
        subComment.setUid(comment.getUid());
        subComment.setUdid(comment.getUdid());
        subComment.setNick_name(comment.getNick_name());
        subComment.setComment_id(comment.getComment_id());
        subComment.setUser_icon(comment.getUser_icon());
        subComment.setContent(comment.getContent());
        subComment.setAdd_time(comment.getAdd_time());
        subComment.setView_num(comment.getView_num());
        subComment.setReply_to(comment.getReply_to());
        subComment.setComment_type(comment.getComment_type());
        subComment.setReply_count(comment.getReply_count());
        subComment.setReply_comments(comment.getReply_comments());
        subComment.setIs_favorite(comment.isIs_favorite());

        return subComment;
    }

    /**
     * Logs the author click, then asks the server for the author's info and opens their profile.
     * Nothing opens unless the request returns.
     */
    private void openAuthorProfile(long uid) {
        if (videoData != null) {
            LogReporter.getInstance(CommentActivity.this).logEvent(
                    new CommentClickAuthorLog(videoData.getVid(),
                            videoData.getCategoryId(), videoData.getCid(), 
                            videoData.getImpressionId(), uid));
        }
        Gson gson = new Gson();
        // The request body is the Gson JSON serialization of an AuthorInfoReq carrying only the
        // uid.
        String json = gson.toJson(new AuthorInfoReq(uid));
        Call<BaseRsp> call = MainApplication.getInstance().getRequestManager().getApi().getAuthorInfo(json);
        RspCall callback = new RspCall(AuthorInfoRsp.class) {
            @Override
            public void onReturn(Object obj) {
                RealRsp<AuthorInfoRsp> rsp = (RealRsp<AuthorInfoRsp>) obj;
                handleResponse(rsp);
            }

            // On error nothing is shown and no profile is opened.
            @Override
            public void onError(Throwable err) {

            }

            public void handleResponse (RealRsp<AuthorInfoRsp> rsp) {
                String uid = UserPrefs.getUid(CommentActivity.this);
                // 是否是当前登录用户自己
                if (!TextUtils.isEmpty(uid) && uid.equals("" + rsp.data.getUid())) {
                    UserProfileActivity.start(CommentActivity.this, true, rsp.data);
                } else {
                    UserProfileActivity.start(CommentActivity.this, false, rsp.data);
                }
            }
        };
        MainApplication.getInstance().getRequestManager().sendRequest(call, callback);
    }

    /**
     * Reads the launch extras. Without a vid_key parcel, videoData stays null, videoId stays 0 and
     * every log guarded by videoData is skipped.
     */
    private void readIntentExtras() {
        fromCommentSource = getIntent().getBooleanExtra("comment_source_key", false);
        sourceType = getIntent().getIntExtra("intent_from", 0);
        videoData = getIntent().getParcelableExtra("vid_key");
        if (videoData != null) {
            videoId = videoData.getVid();
            if (fromCommentSource) {
                LogReporter.getInstance(this).logEvent(new CommentPullLog("comment", videoId,videoData.getCategoryId(),videoData.getCid(), videoData.getImpressionId()));
            } else {
                LogReporter.getInstance(this).logEvent(new CommentPullLog("feedicon", videoId,videoData.getCategoryId(),videoData.getCid(), videoData.getImpressionId()));
            }
        }

        // A missing commentId_key gives 0, which turns off the scroll in scrollToComment.
        targetCommentId = getIntent().getLongExtra("commentId_key", 0);
    }

    /**
     * Starts an input session: makes the field focusable and focused, shows the overlay, then
     * opens the keyboard and dims the background after short delays.
     */
    private void showInput() {
        commentInput.setFocusable(true);
        commentInput.setFocusableInTouchMode(true);
        commentInput.requestFocus();
        commentInput.setCursorVisible(true);
        rootLayout.setVisibility(View.VISIBLE);
        // The keyboard is requested 100 ms later so that the focus and visibility changes above
        // take effect first.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                inputMethodManager.showSoftInput(commentInput, 0);
            }
        }, 100);

        // The dim colour is applied after 300 ms. bindKeyboardLayout sets the overlay back to
        // transparent whenever the keyboard is found hidden.
        mainHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                rootLayout.setBackgroundColor(getResources().getColor(R.color.color_99000000));
            }
        }, 300);
        if (videoData != null) {
            if (commentInput.getHint().toString().contains("回复")) {
                LogReporter.getInstance(CommentActivity.this).logEvent(new CommentUserOptionLog("main",
                        "write_comment",videoData.getVid(),videoData.getCategoryId(),videoData.getCid() ,videoData.getImpressionId()));
            } else {
                LogReporter.getInstance(CommentActivity.this).logEvent(new CommentUserOptionLog("main",
                        "write_comment",videoData.getVid(),videoData.getCategoryId(),videoData.getCid() ,videoData.getImpressionId()));
            }
        }
    }

    /**
     * An overload that takes a View, ignores it and calls closePage.
     */
    public void closePage(View v) {
        closePage();
    }

    /**
     * Expects subCommentFragment to be non-null; onKeyDown checks this before calling. Clearing
     * the field afterwards makes the next back press close the whole page.
     */
    public void closeSubComment() {
        fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.remove(subCommentFragment).commit();
        subCommentFragment = null;
        if (videoData != null) {
            LogReporter.getInstance(this).logEvent(new CommentCloseLog("second", videoData.getVid(),videoData.getCategoryId(),videoData.getCid(), videoData.getImpressionId()));
        }
    }

    @Override
    public void showLoading() {

    }

    /**
     * Runs one page query and merges the result into the list, cursor, count label and footer.
     * Failures are ignored and leave the list as it was.
     */
    public void requestComments(FeedCommentQueryReq queryReq) {
        if (commentPresenter != null) {
            commentPresenter.queryComments(queryReq, new CommentPresenter.QueryCommentCallback() {
                @Override
                public void onSuccess(FeedCommentQueryRsp commentQueryRsp) {
                    if (commentQueryRsp != null) {
                        latestComments = commentQueryRsp.getComments();
                        if (latestComments != null && latestComments.size() > 0) {
                            // The cursor moves only on a non-empty page, so an empty page leaves
                            // the next load-more at the same position.
                            lastCommentId = latestComments.get(latestComments.size() - 1).getComment_id();
                            emptyView.setVisibility(View.GONE);
                            // The server's total overwrites the local count on every non-empty
                            // page, dropping any local adjustment made since.
                            commentCount = commentQueryRsp.getComment_count();
                            allComments.addAll(latestComments);
                            commentCountView.setText(String.format("共%s条评论", StringUtil.formatCount(commentQueryRsp.getComment_count())));
                            if (!initialLoaded) { // 首次进来，把comment按照顺序添加进来
                                initialLoaded = true;
                                // 只需要第一波的拉取需要用这个排重
                                if (commentQueryRsp.getExclude() != null && commentQueryRsp.getExclude().size() > 0) {
                                    excludeIds = new Long[commentQueryRsp.getExclude().size()];
                                    excludeIds = commentQueryRsp.getExclude().toArray(excludeIds);
                                }
                                // The first page replaces whatever the adapter holds; later pages
                                // go through appendItems instead.
                                commentAdapter.replaceAll(latestComments);
                                // 滚动到目标评论
                                new Handler().postDelayed(new Runnable(){
                                    public void run() {
                                        scrollToComment(latestComments);
                                    }
                                }, 30);
                            } else { // 追加，不是首次，已经有顺序了。
                                commentAdapter.appendItems(latestComments);
                            }

                            // A page with 7 comments hides the footer because there is nothing
                            // more to load; a full page of 10 shows it.
                            if (latestComments.size() < 10) {  // 每次拉10个，小于10则没有更多的数据。
                                adapterWrapper.getLoadListener().onHide();
                            } else {
                                adapterWrapper.getLoadListener().onShow();
                            }
                        } else {
                            // 第一页就没数据，显示空列表
                            if (lastCommentId == 0) {
                                // An empty first response shows the "no data" view. An empty later
                                // page only hides the footer and keeps the rows already shown.
                                emptyView.setVisibility(View.VISIBLE);
                            } else {  // 后续页没有数据，隐藏加载更多
                                adapterWrapper.getLoadListener().onHide();
                            }
                        }
                    }
                }

                @Override
                public void onFailure(String reason) {
                }
            });
        }
    }
    
    // 跳转到目标评论位置，找不到时滚动到顶部
    private void scrollToComment(List<FeedSubComment> comments) {
        // Searches only the list passed in, which is the first page. For example, a target id
        // found at index 3 scrolls to row 3; an id not found scrolls to row 0.
        if (targetCommentId != 0) {
            int i = 0;
            for (; i < comments.size(); i++) {
                if (comments.get(i).getComment_id() == targetCommentId) {
                    break;
                }
            }
            if (i >= comments.size()) {
                i = 0;
            }
            commentList.smoothScrollToPosition(i);
        }
    }

    // 默认头像+预览图
    private void loadAvatars() {
        // When logged in, both avatar views load the saved icon, circle-cropped, with the default
        // author avatar as placeholder. When logged out, both show the logged-out default.
        if (UserPrefs.isLoggedIn(this)) {
            GlideHelper.getRequestManager(this).load(UserPrefs.getIcon(this))
                    .placeholder(R.drawable.v8_author_avatar_default)
                    .circleCrop()
                    .into(userAvatar);
            GlideHelper.getRequestManager(this).load(UserPrefs.getIcon(this))
                    .placeholder(R.drawable.v8_author_avatar_default)
                    .circleCrop()
                    .into(userAvatarAlt);
        } else {
            GlideHelper.getRequestManager(this).load(R.drawable.default_avatar_unlogined).into(userAvatar);
            GlideHelper.getRequestManager(this).load(R.drawable.default_avatar_unlogined).into(userAvatarAlt);
        }
    }

    /**
     * Posts a top-level comment, or a direct reply to replyTarget. On success it patches the list
     * locally instead of refetching.
     */
    private void submitNewComment(final String content) {
        FeedCommentAddReq commentAddReq;
        if (replyTarget != null) {
            // For a direct reply, the target's comment id fills both id positions and the target's
            // uid is passed with them.
            commentAddReq = new FeedCommentAddReq(videoId, content, replyTarget.getComment_id(),
                    replyTarget.getUid(), replyTarget.getComment_id(), 1);
        } else {
            commentAddReq = new FeedCommentAddReq(videoId, content);
        }

        if (commentPresenter != null) {
            commentPresenter.addComment(commentAddReq, new CommentPresenter.AddCommentCallback() {
                @Override
                public void onSuccess(RealRsp<CommentData> commentDataRealRsp) {
                    // Re-enabled first so the button works again whatever the response holds.
                    sendButton.setEnabled(true);
                    hideInput();  // 隐藏输入
                    CommentData data = commentDataRealRsp.data;
                    if (data != null) {
                        // 本地防止空列表
                        emptyView.setVisibility(View.GONE);
                        // The reply is inserted at the front of replyTarget's own reply list once
                        // a row with the same id is found. The reply count is then set to the new
                        // list size.
                        if (replyTarget != null) { // 直接回复一级评论
                            for (FeedSubComment item : commentAdapter.getItems()) {
                                if (item.getComment_id() == replyTarget.getComment_id()) {
                                    List<FeedSubComment.SubComment> subComments = replyTarget.getReply_comments();
                                    FeedSubComment.SubComment subComment = new FeedSubComment.SubComment();
                                    subComment.setDigg_num(0);
                                    subComment.setUid(Long.valueOf(UserPrefs.getUid(CommentActivity.this)));
                                    subComment.setUdid(data.getUdid());
                                    subComment.setNick_name(UserPrefs.getNickName(CommentActivity.this));
                                    subComment.setComment_id(data.getCommentId());
                                    subComment.setUser_icon(UserPrefs.getIcon(CommentActivity.this));
                                    subComment.setContent(content);
                                    subComment.setAdd_time(data.getAddTime());
                                    subComment.setIs_favorite(false);
                                    subComment.setReply_to(replyTarget.getComment_id());
                                    subComment.setReply_to_nick_name(replyTarget.getNick_name());
                                    subComment.setReply_to_user_icon(replyTarget.getUser_icon());
                                    subComment.setReply_to_uid(replyTarget.getUid());
                                    subComments.add(0, subComment);
                                    replyTarget.setReply_count(subComments.size());
                                    // FlagTimeCount(false) is posted after a reply so listeners
                                    // can update their comment count.
                                    EventBus.getDefault().post(new FlagTimeCount(false));
                                    // 上报：回复主评论成功
                                    if (videoData != null) {
                                        LogReporter.getInstance(CommentActivity.this).logEvent(new CommentUserOptionLog("main",
                                                "comment_success",videoData.getVid(), videoData.getCategoryId(), videoData.getCid() ,videoData.getImpressionId()));
                                    }
                                    break;
                                }
                            }
                        } else {  // 4. 评论主评论
                            FeedSubComment feedSubComment = new FeedSubComment();
                            feedSubComment.setDigg_num(0);
                            feedSubComment.setUid(Long.valueOf(UserPrefs.getUid(CommentActivity.this)));
                            feedSubComment.setUdid(data.getUdid());
                            feedSubComment.setNick_name(UserPrefs.getNickName(CommentActivity.this));
                            feedSubComment.setComment_id(data.getCommentId());
                            feedSubComment.setUser_icon(UserPrefs.getIcon(CommentActivity.this));
                            feedSubComment.setContent(content);
                            feedSubComment.setAdd_time(data.getAddTime());
                            feedSubComment.setIs_favorite(false);
                            // The new top-level comment goes to index 0 of the adapter's list. The
                            // scroll to row 0 further down brings it into view.
                            commentAdapter.getItems().add(0, feedSubComment);
                            // 通知新评论
                            if (sourceType == 1) {
                                // A launch from the my-video screen (sourceType 1) receives the
                                // new comment wrapped in CommentHolder; any other source receives
                                // the raw CommentData.
                                EventBus.getDefault().post(new CommentHolder(data));
                            } else {
                                EventBus.getDefault().post(data);
                            }
                            if (videoData != null) {
                                LogReporter.getInstance(CommentActivity.this).logEvent(new CommentUserOptionLog("main",
                                        "comment_success",videoData.getVid(), videoData.getCategoryId(), videoData.getCid() ,videoData.getImpressionId()));
                            }
                        }
                        // 1.评论成功
                        commentCount++;
                        // A full refresh is used because an item was inserted at the front or an
                        // existing row changed.
                        commentAdapter.notifyDataSetChanged();
                        adapterWrapper.getLoadListener().onHide();
                        commentCountView.setText(String.format("共%s条评论", StringUtil.formatCount(commentCount)));
                        // Clears all reply state so the next send defaults to a top-level comment.
                        selectedComment = null;
                        replyTarget = null;
                        isSubReply = false;
                        commentList.smoothScrollToPosition(0);
                    }
                }

                @Override
                public void onFailure(String reason) {
                    sendButton.setEnabled(true);
                }
            });
        }
    }

    /**
     * Sends a second-level reply under parent. The reply_to id and uid come from the parent's
     * first or second reply, chosen by isFirstReply, so parent needs at least one reply, or two
     * when isFirstReply is false.
     */
    private void submitReply(FeedSubComment parent, final String content) {
        final FeedCommentAddReq commentAddReq;
        if (isFirstReply) {
            commentAddReq = new FeedCommentAddReq(videoId, content,
                    parent.getReply_comments().get(0).getComment_id(),
                    parent.getReply_comments().get(0).getUid(),
                    parent.getComment_id(), 1);
        } else {
            commentAddReq = new FeedCommentAddReq(videoId, content,
                    parent.getReply_comments().get(1).getComment_id(),
                    parent.getReply_comments().get(1).getUid(),
                    parent.getComment_id(), 1);
        }

        if (commentPresenter != null) {
            commentPresenter.addComment(commentAddReq, new CommentPresenter.AddCommentCallback() {
                @Override
                public void onSuccess(RealRsp<CommentData> commentDataRealRsp) {
                    sendButton.setEnabled(true);
                    // 直接隐藏输入框
                    hideInput();
                    emptyView.setVisibility(View.GONE);
                    // 具体的回复
                    CommentData data = commentDataRealRsp.data;
                    // 成功之后再做其他的事情
                    if (data != null) {
                        // With no selected parent, the new comment is shown as a top-level row at
                        // index 0.
                        if (selectedComment == null) {
                            FeedSubComment feedSubComment = new FeedSubComment();
                            feedSubComment.setDigg_num(0);
                            feedSubComment.setUid(Long.valueOf(UserPrefs.getUid(CommentActivity.this)));
                            feedSubComment.setUdid(data.getUdid());
                            feedSubComment.setNick_name(UserPrefs.getNickName(CommentActivity.this));
                            feedSubComment.setComment_id(data.getCommentId());
                            feedSubComment.setUser_icon(UserPrefs.getIcon(CommentActivity.this));
                            feedSubComment.setContent(content);
                            feedSubComment.setAdd_time(data.getAddTime());
                            feedSubComment.setIs_favorite(false);
                            commentAdapter.getItems().add(0, feedSubComment);
                        } else {
                            // When a reply target is set, the reply is inserted directly under the
                            // matching top-level row by appendReplyLocally.
                            if (replyTarget != null) {
                                appendReplyLocally(replyTarget, data, content);
                            } else {
                                // Otherwise a temporary FeedSubComment is built from the first or
                                // second reply so that addSubReply can fill the reply_to fields
                                // with that reply's id, nick name, icon and uid.
                                if (isFirstReply) { // 通过replyto
                                    FeedSubComment subComment = new FeedSubComment();
                                    FeedSubComment.SubComment firstComment = selectedComment.getReply_comments().get(0);
                                    subComment.setComment_id(firstComment.getComment_id());
                                    subComment.setReply_count(selectedComment.getReply_comments().size());
                                    subComment.setUser_icon(firstComment.getUser_icon());
                                    subComment.setUid(firstComment.getUid());
                                    subComment.setNick_name(firstComment.getNick_name());
                                    subComment.setReply_comments(selectedComment.getReply_comments());
                                    addSubReply(subComment, data, content, false);
                                } else {
                                    FeedSubComment subComment = new FeedSubComment();
                                    FeedSubComment.SubComment secondComment = selectedComment.getReply_comments().get(1);
                                    subComment.setComment_id(secondComment.getComment_id());
                                    subComment.setReply_count(selectedComment.getReply_comments().size());
                                    subComment.setUser_icon(secondComment.getUser_icon());
                                    subComment.setUid(secondComment.getUid());
                                    subComment.setNick_name(secondComment.getNick_name());
                                    subComment.setReply_comments(selectedComment.getReply_comments());
                                    addSubReply(subComment, data, content, false);
                                }
                            }
                        }
                        // These steps run after any of the three branches above: refresh the list,
                        // update the count, notify listeners, clear reply state and scroll to the
                        // top.
                        commentAdapter.notifyDataSetChanged();
                        adapterWrapper.getLoadListener().onHide();
                        commentCount++;
                        commentCountView.setText(String.format("共%s条评论", StringUtil.formatCount(commentCount)));
                        EventBus.getDefault().post(new FlagTimeCount(false));
                        selectedComment = null;
                        replyTarget = null;
                        isSubReply = false;
                        commentList.smoothScrollToPosition(0);
                        if (videoData != null) {
                            LogReporter.getInstance(CommentActivity.this).logEvent(new CommentUserOptionLog("main",
                                    "comment_success",videoData.getVid(), videoData.getCategoryId(), videoData.getCid() ,videoData.getImpressionId()));
                        }
                    } else {
                        // A response with no data is logged as comment_fail, but the list is left
                        // unchanged.
                        if (videoData != null) {
                            LogReporter.getInstance(CommentActivity.this).logEvent(new CommentUserOptionLog("main",
                                    "comment_fail",videoData.getVid(), videoData.getCategoryId(), videoData.getCid() ,videoData.getImpressionId()));
                        }
                    }
                }

                @Override
                public void onFailure(String reason) {
                    sendButton.setEnabled(true);
                    // 上报：回复评论失败
                    if (videoData != null) {
                        LogReporter.getInstance(CommentActivity.this).logEvent(new CommentUserOptionLog("main",
                                "comment_fail",videoData.getVid(), videoData.getCategoryId(), videoData.getCid() ,videoData.getImpressionId()));
                    }
                }
            });
        }
    }

    /**
     * Returning to this screen tells the underlying screen to resume, unless a back press or a
     * finish has just set the skip flag, which is cleared here.
     */
    @Override
    protected void onResume() {
        if (skipResumeRefresh) {
            skipResumeRefresh = false;
        } else {
            postResumeEvent();
        }
        super.onResume();
    }

    private void postResumeEvent() {
        // Maps sourceType to the event type the underlying screen listens for. For example, 1
        // posts MyVideoResumeEvent, and an unknown value posts nothing.
        switch (sourceType) {
            case 0:
                EventBus.getDefault().post(new MainResumeEvent());
                break;
            case 1:
                EventBus.getDefault().post(new MyVideoResumeEvent());
                break;
        }
    }

    @Override
    protected void onPause() {
        // The skip flag is checked here without being cleared, so a closing page does not send a
        // pause event.
        if (!skipResumeRefresh) {
            postPauseEvent();
        }
        super.onPause();
    }

    private void postPauseEvent() {
        switch (sourceType) {
            case 0:
                EventBus.getDefault().post(new MainPauseEvent());
                break;
            case 1:
                EventBus.getDefault().post(new MyVideoPauseEvent());
                break;
        }
    }
    
    /**
     * Inserts a locally built reply at the front of the reply list of every row whose id matches
     * the parent. The parent's reply count is set to its list size plus one.
     */
    private void appendReplyLocally(FeedSubComment parent, CommentData data, String content) {
        for (FeedSubComment item : commentAdapter.getItems()) {
            if (item.getComment_id() == parent.getComment_id()) {
                List<FeedSubComment.SubComment> subComments = item.getReply_comments();
                FeedSubComment.SubComment subComment = new FeedSubComment.SubComment();
                subComment.setDigg_num(0);
                subComment.setUid(Long.valueOf(UserPrefs.getUid(CommentActivity.this)));
                subComment.setUdid(data.getUdid());
                subComment.setNick_name(UserPrefs.getNickName(CommentActivity.this));
                subComment.setComment_id(data.getCommentId());
                subComment.setUser_icon(UserPrefs.getIcon(CommentActivity.this));
                subComment.setContent(content);
                subComment.setAdd_time(data.getAddTime());
                subComment.setIs_favorite(false);
                parent.setReply_count(parent.getReply_comments().size() + 1);
                subComments.add(0, subComment);
            }
        }
    }

    @Override
    public void onBackPressed() {
        // Marks the page as closing by back press so the lifecycle events are skipped. A finish
        // reached from here still needs isClosing.
        skipResumeRefresh = true;
        super.onBackPressed();
    }
    
    /**
     * Adds the new reply to selectedComment's reply list, so selectedComment must be non-null.
     * parent only supplies the reply_to fields when fromNetwork is false; when it is true, they
     * come from data.
     */
    private void addSubReply(FeedSubComment parent, CommentData data, String content, boolean fromNetwork) {
        List<FeedSubComment.SubComment> subComments = selectedComment.getReply_comments();
        FeedSubComment.SubComment subComment = new FeedSubComment.SubComment();
        subComment.setDigg_num(0);
        subComment.setUid(Long.valueOf(UserPrefs.getUid(CommentActivity.this)));
        subComment.setUdid(data.getUdid());
        subComment.setNick_name(UserPrefs.getNickName(CommentActivity.this));
        subComment.setComment_id(data.getCommentId());
        subComment.setUser_icon(UserPrefs.getIcon(CommentActivity.this));
        subComment.setContent(content);
        subComment.setAdd_time(data.getAddTime());
        subComment.setIs_favorite(false);
        if (!fromNetwork) {
            subComment.setReply_to(parent.getComment_id());
            subComment.setReply_to_nick_name(parent.getNick_name());
            subComment.setReply_to_user_icon(parent.getUser_icon());
            subComment.setReply_to_uid(parent.getUid());
        } else { // reply to使用data里面的
            subComment.setReply_to(data.getReply_to());
            subComment.setReply_to_nick_name(data.getReply_to_nick_name());
            subComment.setReply_to_user_icon(data.getReply_to_user_icon());
            subComment.setReply_to_uid(data.getReply_to_uid());
        }
        // The count is set to the current size plus one before inserting. For example, 2 replies
        // give a count of 3, matching the list once the new one is added. The total label also
        // goes up by one here.
        selectedComment.setReply_count(subComments.size() + 1);
        subComments.add(0, subComment);
        commentCount++;
        commentCountView.setText(String.format("共%s条评论", StringUtil.formatCount(commentCount)));
    }

    // 收藏、点赞
    private void toggleFavorite(final FeedSubComment comment, final int position) {
        // Asks for the opposite of the current like state. Nothing changes locally until the
        // server answers.
        final FeedFavoriteCommentReq favoriteReq = new FeedFavoriteCommentReq(comment.getComment_id(), !comment.isIs_favorite());
        if (commentPresenter != null) {
            commentPresenter.favoriteComment(favoriteReq, new CommentPresenter.FavoriteCommentCallback() {
                @Override
                public void onSuccess(RealRsp<FeedFavoriteCommentRsp> favoriteCommentRspRealRsp) {
                    // Uses the state that was requested, not the comment's current field. For
                    // example, an unliked comment with 5 likes becomes liked with 6.
                    if (favoriteReq.isToggle_on()) {
                        // 本地更新点赞数和状态
                        comment.setDigg_num(comment.getDigg_num() + 1);
                        comment.setIs_favorite(true);
                    } else {
                        comment.setDigg_num(comment.getDigg_num() - 1);
                        comment.setIs_favorite(false);
                    }
                    // Only the given position is redrawn, so it must be that comment's row in the
                    // main list.
                    commentAdapter.notifyItemChanged(position);
                    adapterWrapper.getLoadListener().onHide();
                    // TargetIdHolder carries the comment id so other screens can mark that comment
                    // as changed.
                    EventBus.getDefault().post(new TargetIdHolder(comment.getComment_id()));
                }

                @Override
                public void onFailure(String reason) {

                }
            });
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        // Swipe-down to close for the list: the drag start is only recorded once the list is at
        // its top and no start is set yet.
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                if (isAtTop() && dragStartY == 0) {
                    dragStartY = event.getRawY();
                }
                break;
            case MotionEvent.ACTION_UP:
                int dy = (int) (event.getRawY() - dragStartY);
                // Closes only when a start was recorded, the finger moved more than 50 px downward
                // and the list is still at the top. For example, a start at 400 and a release at
                // 480 closes the page.
                if (dragStartY != 0 && dy > 50 && isAtTop()) {
                    closePage();
                    dragStartY = 0;
                }
                break;
        }
        return super.onTouchEvent(event);
    }

    // 在最上面的时候才能拖动，否则都是上下滑动
    private boolean isAtTop() {
        // canScrollVertically(-1) is false once no content is above, which means the list is at
        // its top.
        return !commentList.canScrollVertically(-1);
    }

    // 根据软键盘高度滚动输入区域
    protected void bindKeyboardLayout(final View root, final View add) {
        // On each layout pass, compares the visible window frame with the root view's height to
        // tell whether the keyboard is showing, and scrolls root up by the covered height.
        root.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        Rect r = new Rect();
                        root.getWindowVisibleDisplayFrame(r);

                        int screenHeight = getWindow().getDecorView().getHeight();
                        int heightDifference = r.bottom - r.top;

                        int rootInvisibleHeight = root.getRootView().getHeight() - r.bottom;
                        // More than 100 px hidden under the frame is treated as an open keyboard.
                        // For example, with a decor height of 1920 and a frame from 60 to 1100,
                        // root scrolls by 1920 − 1040 = 880.
                        if (rootInvisibleHeight > 100) {
                            root.scrollTo(0, screenHeight - heightDifference);
                        } else {
                            root.scrollTo(0, 0);
                            // When the keyboard is gone, the scroll is reset and the dimming from
                            // showInput is removed.
                            root.setBackgroundColor(getResources().getColor(R.color.transparent));
                        }
                    }
                });
    }

    @Override
    public void onCopy(int position) {
        // Copies the row's plain text content to the system clipboard and confirms with a toast.
        ClipboardManager manager = (ClipboardManager)getSystemService(Context.CLIPBOARD_SERVICE);
        manager.setText(commentAdapter.getItems().get(position).getContent());
        ToastUtil.showToast(CommentActivity.this, "复制成功");
    }

    // 举报
    @Override
    public void onReport(final int position) {
        // Logs the report with the comment id, then fetches the report categories and opens the
        // report screen only when at least one category comes back.
        final long commentId = commentAdapter.getItems().get(position).getComment_id();
        if (videoData != null) {
            LogReporter.getInstance(CommentActivity.this).logEvent(new CommentReportLog("comment",
                    videoData.getVid(),videoData.getCategoryId(),videoData.getCid(),videoData.getImpressionId(),commentId));
        }
        // 1是type
        if (commentPresenter != null) {
            // Category type 1 is the same value passed as "type" to the report screen below.
            commentPresenter.reportComment(new ReportCateGoryReq(1), new CommentPresenter.ReportCommentCallback() {
                @Override
                public void onSuccess(RealRsp<ReportItemData[]> reportItemDataRealRsp) {
                    ReportItemData[] data = reportItemDataRealRsp.data;
                    List<ReportItemData> categoryArray = new ArrayList<>(Arrays.asList(data));

                    if (categoryArray != null && categoryArray.size() > 0) {
                        Intent toReportActivityIntent = new Intent(CommentActivity.this, UserReportActivity.class);
                        Bundle bundle = new Bundle();
                        bundle.putParcelableArrayList("category", (ArrayList<? extends Parcelable>) categoryArray);
                        // The comment id is sent under the "vid" key, together with the category
                        // list and type 1.
                        bundle.putLong("vid", commentAdapter.getItems().get(position).getComment_id());
                        bundle.putInt("type",1);
                        toReportActivityIntent.putExtras(bundle);
                        startActivity(toReportActivityIntent);
                    }
                }

                @Override
                public void onFailure(String reason) {
                }
            });
        }
    }

    // 删除
    @Override
    public void onDelete(final int position) {
        // Deletes a top-level comment once the server confirms. The reply list and id are captured
        // before the request so the count change uses the values from the moment of deletion.
        if (commentAdapter != null && position < commentAdapter.getItems().size()) {
            final List<FeedSubComment.SubComment> subCommentDatas=commentAdapter.getItems().get(position).getReply_comments();
            final Long[] deleteId=new Long[]{commentAdapter.getItems().get(position).getComment_id()};
            FeedCommentDeleteReq commentDeleteReq=new FeedCommentDeleteReq(deleteId);

            if (commentPresenter != null) {
                commentPresenter.deleteComment(commentDeleteReq, new CommentPresenter.DeleteCommentCallback() {
                    @Override
                    public void onSuccess(RealRsp<Object> objectRealRsp) {
                        // Only a response code equal to "A0000" removes the row; any other code
                        // shows the delete-failed toast and leaves the list as it was.
                        if ("A0000".equals(objectRealRsp.code)) {
                            ToastUtil.showToast(CommentActivity.this, ClientConfigStore.getCommentDeleteSucc(CommentActivity.this));
                            commentAdapter.getItems().remove(position);
                            commentAdapter.notifyDataSetChanged();
                            adapterWrapper.getLoadListener().onHide();
                            if (subCommentDatas != null) {
                                // The row's replies are removed along with it. For example, a
                                // count of 20 and a comment with 3 replies gives 20 − 4 = 16; with
                                // no reply list, the count goes down by 1.
                                commentCount = commentCount - (subCommentDatas.size() + 1);
                            } else {
                                commentCount -= 1;
                            }
                            commentCountView.setText(String.format("共%s条评论", StringUtil.formatCount(commentCount)));
                            if (commentCount <= 0) {
                                emptyView.setVisibility(View.VISIBLE);
                            } else {
                                emptyView.setVisibility(View.GONE);
                            }
                            // deleteId holds a single id, so the FlagTimeCount carries that id and
                            // a length of 1.
                            EventBus.getDefault().post(new FlagTimeCount(true, deleteId[0], deleteId.length));
                            if (videoData != null && deleteId != null && deleteId.length > 0) {
                                LogReporter.getInstance(CommentActivity.this).logEvent(new CommentDeleteLog(videoData.getVid(),
                                        videoData.getCategoryId(), videoData.getCid(), videoData.getImpressionId(), deleteId[0]));
                            }
                        } else {
                            ToastUtil.showToast(CommentActivity.this, ClientConfigStore.getCommentDeleteFail(CommentActivity.this));
                        }
                    }

                    @Override
                    public void onFailure(String reason) {
                        // A failure shows a toast only when the reason is "0"; other failures are
                        // silent.
                        if ("0".equals(reason)) {
                            ToastUtil.showToast(CommentActivity.this, ClientConfigStore.getCommentDeleteFail(CommentActivity.this));
                        }
                    }
                });
            }
        }
    }

    // 回复
    @Override
    public void onReply(int position) {
        // Chosen from the option popup: sets the row as replyTarget and opens the input with a
        // reply hint, so the send goes through submitNewComment as a direct reply.
        replyTarget = commentAdapter.getItems().get(position);
        if (replyTarget != null){
            commentInput.setHint("回复 " + replyTarget.getNick_name());
            showInput();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ReplyEvent event) {
        // Events from the sub-comment panel. A like is matched by comment id against the top-level
        // rows, and the event's position is used for the redraw.
        if (event.action == ReplyEvent.ReplyAction.LIKE) {  // 点赞
            FeedSubComment targetComment = findComment(event.replyComment);
            if (targetComment != null) {
                if (videoData != null) {
                    LogReporter.getInstance(CommentActivity.this).logEvent(new CommentLikeOptionLog("second",
                            !targetComment.isIs_favorite(), "like_comment", videoData.getVid(), videoData.getCategoryId(), videoData.getCid(), videoData.getImpressionId()));
                }
                toggleFavorite(targetComment, event.position);
            }
        } else if (event.action == ReplyEvent.ReplyAction.SUBCOMMENT) {  // 二级的评论，里面直接传递好了对象
            // A reply made inside the panel arrives already created, so it is only mirrored into
            // selectedComment's reply list, with reply_to taken from the event data.
            emptyView.setVisibility(View.GONE);
            addSubReply(selectedComment, event.commentData, event.commentData.getContent(), true);
            commentAdapter.notifyDataSetChanged();
            adapterWrapper.getLoadListener().onHide();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(ClosePageEvent event) {
        // 接受关闭指令
        closePage();
    }

    /**
     * A deletion made elsewhere. When enabled is true, start is a top-level id to remove;
     * otherwise, end is a reply id to remove from under the top-level comment start.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(RangeFlag event) {
        // 评论被删除
        if (event.enabled) { // 一级评论哪儿的操作
            // Only the first row with a matching id is removed and redrawn; with no match, the
            // list is unchanged but the count below still drops.
            for (int i = 0; i < commentAdapter.getItems().size(); i++) {
                if (commentAdapter.getItems().get(i).getComment_id() == event.start) {
                    commentAdapter.getItems().remove(i);
                    commentAdapter.notifyDataSetChanged();
                    adapterWrapper.getLoadListener().onHide();
                    break;
                }
            }
        } else {
            // After the reply is removed, its parent's reply count is set to the remaining list
            // size.
            for (int i = 0; i < commentAdapter.getItems().size(); i++) {
                if (commentAdapter.getItems().get(i).getComment_id() == event.start) {
                    List<FeedSubComment.SubComment> subComments = commentAdapter.getItems().get(i).getReply_comments();
                    if (subComments != null && subComments.size() > 0) {
                        for (int j = 0; j < subComments.size(); j++) {
                            if (subComments.get(j).getComment_id() == event.end) {
                                subComments.remove(j);
                                commentAdapter.getItems().get(i).setReply_count(subComments.size());
                                break;
                            }
                        }
                        break;
                    }
                }
            }
            commentAdapter.notifyDataSetChanged();
            adapterWrapper.getLoadListener().onHide();
        }
        // Each event lowers the total by exactly one, whichever case was handled.
        commentCount -= 1;
        EventBus.getDefault().post(new FlagTimeCount(true, event.start, 1));
        commentCountView.setText(String.format("共%s条评论", StringUtil.formatCount(commentCount)));
    }

    /**
     * Linear search over the top-level rows only; returns null when no row has the reply's id.
     */
    private FeedSubComment findComment(FeedReplyComment replyComment) {
        FeedSubComment resultComment = null;
        for (FeedSubComment comment : commentAdapter.getItems()) {
            if (comment.getComment_id() == replyComment.getComment_id()) {
                resultComment = comment;
                break;
            }
        }
        return resultComment;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the sub-comment panel if it is open and otherwise the whole page; true
        // consumes the key, so the default back handling does not run.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (subCommentFragment != null) {
                closeSubComment();
            } else {
                closePage();
            }
        } else {
            return super.onKeyDown(keyCode, event);
        }

        return true;
    }

    @Override
    protected void onDestroy() {
        // Unregisters from EventBus, which onCreate registered, then logs the close and empties
        // the cached and adapter lists.
        EventBus.getDefault().unregister(this);
        if (videoData != null) {
            LogReporter.getInstance(this).logEvent(new CommentCloseLog("main",videoData.getVid(),videoData.getCategoryId(),videoData.getCid(), videoData.getImpressionId()));
        }
        if (allComments != null) {
            allComments.clear();
            allComments = null;
        }
        if (latestComments != null) {
            latestComments.clear();
            latestComments = null;
        }
        if (commentAdapter != null && commentAdapter.getItems() != null) {
            commentAdapter.getItems().clear();
        }
        super.onDestroy();
    }


    // 登录后发送暂存的评论并刷新头像
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginOKEvent event) {
        // The stashed draft is sent only when no sub-comment fragment is open and a draft exists.
        // pendingText is cleared only on this path; with a fragment open it is kept.
        if (subCommentFragment == null && !TextUtils.isEmpty(pendingText)) {
            sendComment(pendingText);
            pendingText = "";
        }
        // Avatars are reloaded on every login event, whether or not a draft was sent, so both
        // avatar views switch to the account icon.
        loadAvatars(); // 发送并刷新头像
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginRefreshEvent event) {
        // Same rules as the LoginOKEvent handler, for the login-refresh event.
        if (subCommentFragment == null && !TextUtils.isEmpty(pendingText)) {
            sendComment(pendingText);
            pendingText = "";
        }
        loadAvatars();
    }

    // 收到关闭事件
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(CloseAllEvent event) {
        // A broadcast close-all closes this page through the same gate as a swipe or tap.
        closePage();
    }

    @Override
    public void finish() {
        // Finishing happens only after closePage has set isClosing. Setting the skip flag
        // suppresses the pause event, and the exit animation slides the sheet down.
        if (isClosing) {
            skipResumeRefresh = true;
            super.finish();
            overridePendingTransition(0, R.anim.activity_push_bottom_out);
        }
    }

    public void closePage() {
        // The only place isClosing is set; every close route in this class calls here so that
        // finish goes ahead.
        isClosing = true;
        finish();
    }
}
