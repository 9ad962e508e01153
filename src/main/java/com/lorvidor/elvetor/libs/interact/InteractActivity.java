/*
 * Shows the interaction cards of one category as a horizontal pager and loads them page by page
 * through an InteractLoader, which reports back through onItemsLoaded. A comment input panel, a
 * share popup and event logging are built around the pager. Intent extras choose the category, the
 * card to open on, and whether to restore the position saved for that category in onPause. Page
 * selection drives the title, the arrows, further paging when the last loaded card is reached, and
 * the switch logs; a settled scroll refreshes the visible fragment. Fragments call showComment to
 * open a lazily inflated input panel, and the typed text goes back to the fragment that opened it.
 * EventBus carries resume, pause and refresh events, and the leaving flag suppresses them while
 * the screen is closing.
 */
package com.lorvidor.elvetor.libs.interact;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.View;
import android.view.ViewStub;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.airbnb.lottie.LottieAnimationView;
import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.adapter.ActionCallback;
import com.lorvidor.elvetor.adapter.ItemActionListener;
import com.lorvidor.elvetor.adapter.LoadMoreInteractAdapterWrapper;
import com.lorvidor.elvetor.adapter.SquareRvAdapter;
import com.lorvidor.elvetor.event.InteractPauseEvent;
import com.lorvidor.elvetor.event.InteractRefreshEvent;
import com.lorvidor.elvetor.event.InteractRefreshedEvent;
import com.lorvidor.elvetor.event.InteractResumeEvent;
import com.lorvidor.elvetor.glide.GlideHelper;
import com.lorvidor.elvetor.libs.interact.reply.InteractItem;
import com.lorvidor.elvetor.libs.interact.vote.InteractLoader;
import com.lorvidor.elvetor.libs.interact.vote.InteractLoaderImpl;
import com.lorvidor.elvetor.libs.interact.vote.InteractView;
import com.lorvidor.elvetor.libs.interact.fragment.InteractVoteFragment;
import com.lorvidor.elvetor.libs.interact.viewpager.InteractFragmentStatePagerAdapter;
import com.lorvidor.elvetor.libs.interact.viewpager.RotationPageTransformer;
import com.lorvidor.elvetor.network.video.feed.VideoData;
import com.lorvidor.elvetor.param.interactutil.InteractIndexUtil;
import com.lorvidor.elvetor.param.interactutil.VoteCommentData;
import com.lorvidor.elvetor.param.interactutil.VoteItem;
import com.lorvidor.elvetor.param.log.CommentUserOptionLog;
import com.lorvidor.elvetor.param.log.interaction.ActCardBackLog;
import com.lorvidor.elvetor.param.log.interaction.ActShareClickLog;
import com.lorvidor.elvetor.param.log.interaction.ActShareLog;
import com.lorvidor.elvetor.param.log.interaction.ActSwitchClkLog;
import com.lorvidor.elvetor.param.log.interaction.ActSwitchLog;
import com.lorvidor.elvetor.share.QQShare;
import com.lorvidor.elvetor.share.WeChatShare;
import com.lorvidor.elvetor.util.Constants;
import com.lorvidor.elvetor.util.LogReporter;
import com.lorvidor.elvetor.util.ScreenUtils;
import com.lorvidor.elvetor.util.SoftKeyboardListener;
import com.lorvidor.elvetor.util.UserPrefs;
import com.lorvidor.elvetor.utilView.SharePopupWindow;
import com.lorvidor.elvetor.utilView.ToastUtil;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Receives loaded pages as the InteractView given to InteractLoaderImpl; voteItems gathers every
 * page and is handed whole to pagerAdapter after each load.
 */
public class InteractActivity extends FragmentActivity implements InteractView {

    View commentRoot;
    SharePopupWindow sharePopup;
    /**
     * Comment being replied to in the open panel, or null for a new comment; showComment sets it
     * and sendComment passes it with the text to voteFragment.insertComment.
     */
    VoteCommentData commentData;
    View commentAddLayout;
    private EditText commentEdit;
    private ImageButton commentSubmitButton;
    /**
     * Stays null until inflateComment runs on the first showComment.
     */
    private InputMethodManager inputMethodManager;
    private SoftKeyboardListener keyboardWatcher;

    public VideoData getVideoData() {
        return videoData;
    }

    VideoData videoData;
    private ImageView commentAvatar;
    RelativeLayout rootLayout;
    ViewPager viewPager;
    ImageView leftArrow;
    ImageView rightArrow;
    TextView indexTitle;
    ImageView closeButton;
    ImageView shareButton;
    LinearLayout attyRoot;
    RelativeLayout topLayout;
    InteractLoader loader;
    ViewStub panViewStub;
    LottieAnimationView lottieView;
    int categoryId; // 是该投票属于哪一个 tag
    /**
     * Interaction the screen should open on; onItemsLoaded uses it only for the first non-empty
     * page and then resets it to 0, where 0 means no target.
     */
    long interactId;
    /**
     * When true, the position saved per category in onPause is restored on open and saved again on
     * each pause.
     */
    boolean needInitIndex;
    int interactIndex;
    /**
     * Item count requested by normal loads; a returned page smaller than this marks the end of the
     * data.
     */
    final int pageSize = 10;

    List<VoteItem> voteItems = new ArrayList<>();
    /**
     * Fragment that opened the comment panel and receives the submitted text.
     */
    InteractVoteFragment voteFragment;
    Handler mainHandler = new Handler(Looper.getMainLooper());
    /**
     * Set by arrow clicks so that the next onPageSelected logs a click switch rather than a swipe
     * switch.
     */
    boolean pageSwitchedByUser = false;
    InteractFragmentStatePagerAdapter pagerAdapter;
    /**
     * Position saved for categoryId, or null when none was stored; read once in
     * loadInitialInteracts.
     */
    Integer index;
    /**
     * Turns false once a short or empty page arrives, which stops onPageSelected from requesting
     * more.
     */
    boolean hasMore = true;

    private RecyclerView squareList;

    private SquareRvAdapter squareAdapter;
    private LoadMoreInteractAdapterWrapper<InteractItem> loadMoreWrapper;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initWindow sets the content view, so it must run before any findViewById below.
        initWindow();
        overridePendingTransition(R.anim.activity_anim_right_in, R.anim.activity_anim_right_out);
        // Registered here and unregistered in onDestroy; the InteractRefreshEvent subscriber
        // depends on this.
        EventBus.getDefault().register(this);

        // The loader reports its results back through this activity's onItemsLoaded.
        loader = new InteractLoaderImpl(this);
        rootLayout = findViewById(R.id.interact_root);


        Intent src = getIntent();
        interactId = src.getLongExtra("current_interact_id", 0);
        categoryId = src.getIntExtra("current_category_id", 0);
        interactIndex = src.getIntExtra("current_interact_index", 0);
        videoData = src.getParcelableExtra("current_video_data");
        needInitIndex = src.getBooleanExtra("need_init_index", false);
        Constants.retryCount = categoryId;
        // Views and the pager adapter are set up before the first load so that onItemsLoaded has
        // them to fill.
        initSquareList();
        initViews();
        initPanViewStub();
        loadInitialInteracts();

        // The looping animation shows while the first page loads; onItemsLoaded stops and hides it
        // once items arrive.
        lottieView = findViewById(R.id.interact_lottie);
        lottieView.setVisibility(View.VISIBLE);
        lottieView.setProgress(0f);
        lottieView.playAnimation();
        lottieView.loop(true);
    }

    private void initWindow() {
        // The keyboard stays hidden on entry and, when it is shown, pans the window instead of
        // resizing it.
        this.getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        setContentView(R.layout.activity_main_feed_interact_square);
        Window window = this.getWindow();
        WindowManager.LayoutParams params = window.getAttributes();
        // The window is forced to the full screen width and the parent's height.
        params.width = ScreenUtils.getScreenWidth(this);
        params.height = WindowManager.LayoutParams.MATCH_PARENT;

        window.setAttributes(params);
    }

    private void loadInitialInteracts() {
        // A restored position loads two more items than the saved index so that the saved card and
        // the one after it exist. For example, saved index 14 requests 16 items, while saved index
        // 3 requests 5, which loadInteracts raises to 10.
        if (needInitIndex) {
            index = InteractIndexUtil.getInstance().getIndex(categoryId);
            if (null != index) {
                loadInteracts(null, index + 2);
            } else {
                loadInteracts(null, pageSize);
            }
        } else {
            loadInteracts(null, pageSize);
        }
    }

    private void initSquareList() {
        squareList = findViewById(R.id.square_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        squareList.setLayoutManager(layoutManager);
        setupSquareList();

    }

    private void setupSquareList() {
        squareAdapter = new SquareRvAdapter(this);
        // Adds load-more handling around squareAdapter; the item action listener given to it
        // ignores every action.
        loadMoreWrapper = new LoadMoreInteractAdapterWrapper<>(squareAdapter, new ItemActionListener() {

			@Override
			public void onItemAction(int position, int action, ActionCallback callback) {

			}
		});
        squareList.setAdapter(loadMoreWrapper);
        // Tapping a square item only shows a toast with its position.
        squareAdapter.setViewClick(new SquareRvAdapter.OnSquareClickListener() {
            @Override
            public void onItemClick(int position) {
                ToastUtil.showToast(InteractActivity.this," "+position);
            }
        });

        // Fills the list with ten items whose first two values equal their index, titled "title 0"
        // to "title 9".
        List<InteractItem> itemList = new ArrayList<>();
        for ( int i = 0 ; i < 10 ; i++){
            itemList.add(new InteractItem(i,i,"title "+i));
        }
        squareAdapter.setItems(itemList);
    }

    private void initViews() {

        attyRoot = findViewById(R.id.interact_aty_root);
        leftArrow = findViewById(R.id.interact_index_left);
        rightArrow = findViewById(R.id.interact_index_right);
        topLayout = findViewById(R.id.top_layout);
        topLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // 拦截点击，避免传到根布局关闭页面
            }
        });
        indexTitle = findViewById(R.id.interact_index_title);
        closeButton = findViewById(R.id.interact_close);
        shareButton = findViewById(R.id.interact_share);

        // All five views share onClickListener, which branches on the view id.
        attyRoot.setOnClickListener(onClickListener);
        shareButton.setOnClickListener(onClickListener);
        closeButton.setOnClickListener(onClickListener);
        leftArrow.setOnClickListener(onClickListener);
        rightArrow.setOnClickListener(onClickListener);
        viewPager = findViewById(R.id.interact_view_pager);
        viewPager.setPageTransformer(true, new RotationPageTransformer());
        // The pager's items and fragments are read back later through getItem, getFragment and
        // getLastAddTime on this adapter.
        pagerAdapter = new InteractFragmentStatePagerAdapter(getSupportFragmentManager());
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {
                // The title is one-based over the server total: selecting position 2 with
                // totalCount 25 shows 3/25.
                indexTitle.setText(String.format("%d/%d", i + 1, totalCount));

                // Reaching the last loaded card fetches the next page, using the adapter's last
                // add time as the cursor; hasMore stops this after a short page.
                if (i >= pagerAdapter.getCount() - 1 && hasMore) {
                    loadInteracts(pagerAdapter.getLastAddTime(), pageSize);
                }

                VoteItem voteItem = pagerAdapter.getItem(i);
                Constants.PostType postType = toCardType(voteItem.getVote_type());
                // At most one log is written per selection. A move made by scrollToIndex logs
                // nothing, an arrow click logs ActSwitchClkLog, and a swipe logs ActSwitchLog;
                // each flag is cleared when it is consumed.
                if (skipNextSwitchLog) {
                    skipNextSwitchLog = false;
                } else if (pageSwitchedByUser) {
                    LogReporter.getInstance(InteractActivity.this).logEvent(new ActSwitchClkLog(postType));
                    pageSwitchedByUser = false;
                } else {
                    LogReporter.getInstance(InteractActivity.this).logEvent(new ActSwitchLog(postType));
                }
                updateArrows(i);
            }

            @Override
            public void onPageScrollStateChanged(int i) {
                // Refreshes only once the scroll has settled, so the fragment is refreshed when it
                // is fully shown, not while pages are still moving.
                if (i == ViewPager.SCROLL_STATE_IDLE) {
                    refreshCurrentFragment();
                }
            }
        });
    }

    /**
     * Needs the adapter to hold a fragment for the current position, and that fragment must be an
     * InteractVoteFragment for the cast to succeed.
     */
    private void refreshCurrentFragment() {
        ((InteractVoteFragment) pagerAdapter.getFragment(viewPager.getCurrentItem())).refresh();
    }

    /**
     * Both bounds use the server's totalCount rather than the loaded count. With 25 in total and
     * 10 loaded, position 9 still shows the right arrow.
     */
    private void updateArrows(int index) {
        if (index == 0) {
            leftArrow.setVisibility(View.INVISIBLE);
        } else {
            leftArrow.setVisibility(View.VISIBLE);
        }
        if (index == totalCount - 1) {
            rightArrow.setVisibility(View.INVISIBLE);
        } else {
            rightArrow.setVisibility(View.VISIBLE);
        }
    }

    private void share() {
        // The popup is built on first use and reused afterwards.
        if (null == sharePopup) {
            setupSharePopup();
        }
        VoteItem voteItem = pagerAdapter.getItem(viewPager.getCurrentItem());
        // Logs the click with the current card's interaction id before the popup is shown.
        LogReporter.getInstance(InteractActivity.this).logEvent(
                new ActShareClickLog(categoryId, voteItem.getInteraction_id()));
        sharePopup.showAtLocation(rootLayout, Gravity.CENTER, 0, 0);

    }

    private void initPanViewStub() {
        // The comment panel stays uninflated until showComment first needs it.
        panViewStub = (ViewStub) findViewById(R.id.interact_pan_view_stub);
    }

    /**
     * Runs once, from showComment: a ViewStub can be inflated only once, and a non-null
     * commentRoot marks that this has happened.
     */
    private void inflateComment() {
        View view = panViewStub.inflate();
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        commentAvatar = view.findViewById(R.id.comment_user_image);
        // The avatar is the stored user icon cropped to a circle, with a default image shown while
        // it loads.
        GlideHelper.getRequestManager(this).load(UserPrefs.getIcon(this)).circleCrop()
                .placeholder(R.drawable.default_avatar_logined).into(commentAvatar);
        commentRoot = view.findViewById(R.id.layout_comment_root);
        // A tap on the panel's root, outside the input area, closes the panel.
        commentRoot.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                hideComment();
            }
        });

        commentAddLayout = view.findViewById(R.id.layout_comment_add);
        commentEdit = view.findViewById(R.id.comment_submit_edit);
        commentEdit.addTextChangedListener(commentTextWatcher);

        commentSubmitButton = view.findViewById(R.id.comment_submit_button);
        // The panel opens with no text, so send starts as the text watcher keeps it for an empty text.
        commentSubmitButton.setEnabled(false);
        commentSubmitButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The post log needs videoData, but the comment is sent even when videoData is
                // null.
                if (null != videoData) {
                    LogReporter.getInstance(InteractActivity.this).logEvent(new CommentUserOptionLog(sourceType,"post_comment",videoData.getVid(),videoData.getCategoryId(),videoData.getCid(),videoData.getImpressionId()));
                }
                String context = commentEdit.getText().toString();
                sendComment(context);
            }
        });

        // Both helpers watch commentRoot, so they are attached once, right after inflation.
        keepAboveKeyboard(commentRoot, commentAddLayout);
        setupKeyboardWatcher();
    }

    private void sendComment(String context) {

        // With no fragment recorded the text is dropped, but the panel still closes.
        if (null != voteFragment) {
            voteFragment.insertComment(context, commentData);
        }
        hideComment();
    }

    /**
     * 键盘弹出时上移 view，使其不被键盘遮挡
     */
    protected void keepAboveKeyboard(View root, View subRoot) {
        // Runs on every layout pass of the root's tree, so the scroll follows the keyboard as it
        // opens and closes.
        root.getViewTreeObserver().addOnGlobalLayoutListener(
                new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {

                        Rect r = new Rect();
                        root.getWindowVisibleDisplayFrame(r);
                        int screenHeight = getWindow().getDecorView().getHeight();
                        // Example: a 1920 px decor view with a visible frame from 0 to 1100 gives
                        // heightDifference 820. If the root view is also 1920 px tall,
                        // resultHeight is 820 too, which is above the 100 px threshold, so root
                        // scrolls its content up by 820.
                        int heightDifference = screenHeight - (r.bottom - r.top);
                        int resultHeight = root.getRootView().getHeight() - r.bottom;

                        // A gap of 100 px or less counts as no keyboard.
                        if (resultHeight > 100) {
                            // Keyboard is shown, scroll the view above it
                            root.scrollTo(0, heightDifference);
                        } else {
                            // Keyboard is hidden, reset the scroll
                            root.scrollTo(0, 0);
                        }
                    }
                });
    }

    private void setupKeyboardWatcher() {
        // Closing the keyboard also closes the comment panel.
        keyboardWatcher = new SoftKeyboardListener(commentRoot);
        keyboardWatcher
                .setOnSoftKeyBoardStateChangeListener(new SoftKeyboardListener.KeyboardStateListener() {
                    @Override
                    public void onKeyboardStateChanged(boolean visible, int keyboardHeightInPx) {
                        if (!visible) {
                            hideComment();
                        }
                    }
                });
    }

    /**
     * Source type passed to every comment log; showComment replaces it, so logs carry the type of
     * the most recent opening.
     */
    String sourceType = "note";

    /**
     * Entry point for fragments: records who receives the text and whom it replies to, then
     * focuses the input and raises the keyboard.
     */
    public void showComment(InteractVoteFragment fragment, VoteCommentData currentCommentData1, String type) {
        if (null == commentRoot) {
            inflateComment();
        }
        sourceType = type;
        this.voteFragment = fragment;
        this.commentData = currentCommentData1;
        commentEdit.setFocusable(true);

        if (null != commentData) {
            commentEdit.setHint("回复：" + commentData.getUid_name());
        } else {
            commentEdit.setHint(R.string.comment_context_hint);
        }

        commentEdit.setFocusableInTouchMode(true);
        commentEdit.requestFocus();
        commentEdit.setCursorVisible(true);
        commentRoot.setVisibility(View.VISIBLE);
        // The keyboard is requested only after the panel is visible and the edit box has focus.
        inputMethodManager.showSoftInput(commentEdit, 0);

        // The opening is logged as write_comment only when videoData is known.
        if (null != videoData) {
            if (commentEdit.getHint().toString().contains("回复")) {
                LogReporter.getInstance(this).logEvent(new CommentUserOptionLog(type,"write_comment",videoData.getVid(),videoData.getCategoryId(),videoData.getCid(),videoData.getImpressionId()));
            } else {
                LogReporter.getInstance(this).logEvent(new CommentUserOptionLog(type,"write_comment",videoData.getVid(),videoData.getCategoryId(),videoData.getCid(),videoData.getImpressionId()));
            }
        }


    }

    /**
     * 隐藏评论框
     */
    private void hideComment() {
        // When the input method manager reports no active input, nothing here runs and the panel
        // is left as it is.
        if (inputMethodManager.isActive()) {
            inputMethodManager.hideSoftInputFromWindow(commentEdit.getWindowToken(), 0);
            commentEdit.setCursorVisible(false);
            // Setting empty text runs commentTextWatcher, which disables and greys out the send
            // button for the next opening.
            commentEdit.setText("");
            commentEdit.setHint("说点什么吧...");
            commentRoot.setVisibility(View.GONE);

            // Lets the next opening log type_comment again.
            commentLogged = false;
        }

    }

    /**
     * The second value is the number of items wanted, raised to at least 10; callers pass null
     * lastTime for a fresh load and the adapter's last add time to continue.
     */
    private void loadInteracts(String lastTime, int offset) {
        if (offset < 10) {
            offset = 10;
        }
        loader.loadItems(categoryId, 0, offset, lastTime);
    }

    /**
     * Total number of interactions reported by the last load, used for the title and for the
     * right-arrow bound.
     */
    int totalCount = 0;
    /**
     * Set by scrollToIndex so that a move made by the code is not logged as a switch.
     */
    boolean skipNextSwitchLog = false;

    @Override
    public void onItemsLoaded(int countAll, List<VoteItem> list) {

        // An empty result closes the screen with a toast only when nothing has been loaded before.
        // An empty later page just stops further paging.
        if (null == list || list.size() == 0) {
            if (voteItems.size() == 0) {
                ToastUtil.showToast(this, "获取互动失败，请稍后重试～");
                onBackPressed();
            } else {
                hasMore = false;
            }
            return;
        }

        this.totalCount = countAll;

        // Here the list holds at least one item, so a short page (for example 4 items with
        // pageSize 10) ends paging, while a full page keeps it open.
        if (list.size() < pageSize) {
            hasMore = false;
            if (list.size() < 1) {
                return;
            }
        } else {
            hasMore = true;
        }

        lottieView.cancelAnimation();
        lottieView.setVisibility(View.GONE);

        // With an empty adapter nothing has been selected yet, so onPageSelected has not set the
        // title.
        if (pagerAdapter.getCount() == 0) {
            indexTitle.setText(String.format("%d/%d", 1, countAll));
        }

        // A refresh replaces the list instead of appending to it, and the refreshed event is
        // posted only after the adapter holds the new items.
        if(needRefresh) {
            voteItems.clear();
        }
        voteItems.addAll(list);
        // The adapter always receives the whole accumulated list, not just the new page.
        pagerAdapter.setItems(voteItems);
        if(needRefresh) {
            EventBus.getDefault().post(new InteractRefreshedEvent());
            needRefresh = false;
        }

        // Positions the pager only on the load that follows an open with a target, because
        // interactId is reset at the end.
        if (interactId != 0) {
            if (needInitIndex) {
                // Index 0 is skipped because the pager already sits there.
                if (null != index && 0 != index) {
                    scrollToIndex(index);
                }
            } else {
                // The target id is searched from position 1 on. If the first card already matches,
                // or the id is not among the loaded pages, the pager stays at 0.
                if (interactId != voteItems.get(0).getInteraction_id()) {
                    for (int i = 1; i < voteItems.size(); i++) {
                        VoteItem voteItem = voteItems.get(i);
                        if (voteItem.getInteraction_id() == interactId) {
                            scrollToIndex(i);
                            break;
                        }
                    }
                }
            }
            // Staying on position 0 fires no onPageSelected, so the fragment refresh and arrow
            // update it would have done are done here.
            if (viewPager.getCurrentItem() == 0) {
                refreshCurrentFragment();
                updateArrows(0);
            }
        }

        // Later pages and refreshes keep the user's position.
        interactId = 0;
    }

    private void scrollToIndex(int index) {
        skipNextSwitchLog = true;
        // Position 1 is reached with an animation; farther targets jump straight there, so index 5
        // appears directly.
        if (index == 1) {
            viewPager.setCurrentItem(index);
        } else {
            viewPager.setCurrentItem(index, false);
        }
        refreshCurrentFragment();
    }

    /**
     * Lets fragments read the VoteItem at a pager position from the adapter.
     */
    public VoteItem getVoteItem(int position) {
        return pagerAdapter.getItem(position);
    }

    private View.OnClickListener onClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.interact_aty_root:
                case R.id.interact_close:
                    // leaving is set before finishing so that onPause skips its pause event while
                    // the screen closes.
                    leaving = true;
                    finish();
                    break;
                case R.id.interact_index_left: {
                    // Arrow moves stay within the loaded items and scroll smoothly;
                    // pageSwitchedByUser is set only when a move actually happens.
                    int index = viewPager.getCurrentItem() - 1;
                    if (index >= 0) {
                        pageSwitchedByUser = true;
                        viewPager.setCurrentItem(index, true);
                    }
                    break;
                }
                case R.id.interact_index_right:
                    if (viewPager.getCurrentItem() + 1 < pagerAdapter.getCount()) {
                        pageSwitchedByUser = true;
                        viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
                    }
                    break;
                case R.id.interact_share:
                    share();
                    break;
            }
        }
    };
    String shareUrl = "http://www.baidu.com/";

    /**
     * 设置分享弹窗
     */
    private void setupSharePopup() {
        // Each channel logs the share against the current card, dismisses the popup, then shares
        // shareUrl with a fixed title and description; the WeChat result callbacks do nothing.
        sharePopup = new SharePopupWindow(this, new SharePopupWindow.ShareActionListener() {

            @Override
            public void onWeChatShare() {
                logShare(Constants.ShareChannel.wechat);
                InteractActivity.this.sharePopup.dismiss();
                WeChatShare.getInstance().shareWebpage(shareUrl,"title",
                        "description",defaultShareBitmap(), WeChatShare.ShareScene.SCENESESSION, new WeChatShare.ShareResultCallback() {
                    @Override
                    public void onResult(boolean result) {

                    }
                },InteractActivity.this);
            }

            @Override
            public void onMomentsShare() {
                logShare(Constants.ShareChannel.moment);
                InteractActivity.this.sharePopup.dismiss();

                WeChatShare.getInstance().shareWebpage(shareUrl,"title",
                        "description",defaultShareBitmap(), WeChatShare.ShareScene.SCENETIMELINE, new WeChatShare.ShareResultCallback() {
                    @Override
                    public void onResult(boolean result) {

                    }
                },InteractActivity.this);
            }

            @Override
            public void onQqShare() {
                logShare(Constants.ShareChannel.qq);
                sharePopup.dismiss();
                
                QQShare.getInstance().shareLinkToQQ(InteractActivity.this,shareUrl,"","title","description","V8实拍");
            }
        });
        sharePopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {

            }
        });
    }

    /**
     * Decoded again for each share.
     */
    private Bitmap defaultShareBitmap() {
        return BitmapFactory.decodeResource(getResources(), R.drawable.default_user_icon);
    }

    /**
     * Logs against the card on screen at the moment the channel is chosen.
     */
    private void logShare(Constants.ShareChannel channel) {
        VoteItem voteItem = pagerAdapter.getItem(viewPager.getCurrentItem());
        LogReporter.getInstance(InteractActivity.this).logEvent(new ActShareLog(channel,categoryId,voteItem.getInteraction_id()));
    }

    @Override
    protected void onDestroy() {

        int currentIndex = viewPager.getCurrentItem();

        // Logs a back event for the card shown when the screen is destroyed, but only when the
        // adapter has items.
        if (pagerAdapter.getCount() > 0) {
            VoteItem voteItem = pagerAdapter.getItem(currentIndex);
            Constants.PostType postType = toCardType(voteItem.getVote_type());
            LogReporter.getInstance(InteractActivity.this).logEvent(
                    new ActCardBackLog(postType,categoryId,voteItem.getInteraction_id()));
        }

        // Unregistering before super.onDestroy stops refresh events from reaching the activity
        // after it is destroyed.
        EventBus.getDefault().unregister(this);
        voteItems.clear();
        super.onDestroy();
    }

    private Constants.PostType toCardType(int type) {
        // Vote type 1 maps to Note; every other value, including 0, maps to Vote.
        return type == 1 ? Constants.PostType.Note : Constants.PostType.Vote;
    }

    /**
     * Makes type_comment log only once per panel opening; hideComment resets it.
     */
    private boolean commentLogged = false;

    private TextWatcher commentTextWatcher = new TextWatcher() {
        private CharSequence currentText;
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            currentText = s;
            // Any non-empty text, even spaces alone, enables send; empty text disables it and
            // switches the icon.
            if (null != currentText && currentText.length() > 0) {
                commentSubmitButton.setImageResource(R.drawable.btn_comment_send_normal);
                commentSubmitButton.setEnabled(true);
            } else {
                commentSubmitButton.setImageResource(R.drawable.btn_comment_send_disabled);
                commentSubmitButton.setEnabled(false);
            }
        }

        @Override
        public void afterTextChanged(Editable s) {
            // Logs only the first change that leaves some text, and only when videoData is known.
            if (s.toString().length() > 0 && null != videoData) {
                if (!commentLogged) {
                    commentLogged = true;
                    if (commentEdit.getHint().toString().contains("回复")) {
                        LogReporter.getInstance(InteractActivity.this).logEvent(new CommentUserOptionLog(sourceType,"type_comment",videoData.getVid(),videoData.getCategoryId(),videoData.getCid(),videoData.getImpressionId()));
                    } else {
                        LogReporter.getInstance(InteractActivity.this).logEvent(new CommentUserOptionLog(sourceType,"type_comment",videoData.getVid(),videoData.getCategoryId(),videoData.getCid(),videoData.getImpressionId()));
                    }
                }
            }
        }
    };

    public int getCategoryId() {
        return categoryId;
    }

    /**
     * Set when the user is closing the screen, so onPause and onResume skip their EventBus posts.
     */
    boolean leaving = false;
    /**
     * Set by a refresh event so that the next loaded page replaces voteItems.
     */
    boolean needRefresh = false;

    @Override
    protected void onResume() {
        // leaving is consumed here, so at most one resume event is skipped after it is set.
        if (leaving) {
            leaving = false;
        } else {

            postResumeEvent();
        }
        super.onResume();
    }

    private void postResumeEvent() {
        EventBus.getDefault().post(new InteractResumeEvent());
    }

    @Override
    protected void onPause() {
        // The current position is saved on each pause, and reopening with need_init_index restores
        // it through loadInitialInteracts.
        int index = viewPager.getCurrentItem();
        if (needInitIndex) {
            InteractIndexUtil.getInstance().put(categoryId, index);
        }
        if (!leaving) {
            postPauseEvent();
        }
        super.onPause();
    }

    private void postPauseEvent() {
        EventBus.getDefault().post(new InteractPauseEvent());
    }

    @Override
    public void onBackPressed() {
        // Any exception from the default back handling is printed, and the screen is then finished
        // directly.
        leaving = true;
        try {
            super.onBackPressed();
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(InteractRefreshEvent event) {
        if (!isFinishing()) {
            // A refresh reloads enough items to cover the current page and the next one.
            // needRefresh makes the next onItemsLoaded replace voteItems instead of appending
            // to them.
            loadInteracts(null, viewPager.getCurrentItem() + 2);
        }
        needRefresh = true;
    }

}
