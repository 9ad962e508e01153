/*
 * Drives the video trimming screen: it binds the scroll strip and the range seek bar to a
 * TimeSelector owned by its presenter, shows the chosen length, and reloads the player on the
 * chosen cut once input settles. Set-up runs in consumeInitPending, after onLazyInitView has found
 * the views: the presenter is created, the selector is bound and refreshed, then the frame preview
 * starts. Each onTimeChanged call stores the selection in UgcCache metrics and in the last*
 * fields, which Next and the delayed CutRunnable both read to reload the player. Player and
 * selector listeners are added when the screen becomes visible and removed when it is hidden.
 */
package com.tormelix.yhtool.ugcsource.videosourcehandlepart.fragment;

import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tormelix.middlesource.loaderline.product.LoadableProduct;
import com.tormelix.middlesource.loaderline.product.ProductFactory;
import com.tormelix.upline.source.UplineFragment;
import com.tormelix.other.util.ToastUtil;
import com.tormelix.yhtool.ugcsource.R;
import com.tormelix.yhtool.ugcsource.UgcEditActivity;
import com.tormelix.yhtool.ugcsource.editor.UgcCache;
import com.tormelix.yhtool.ugcsource.category.UgcManager;
import com.tormelix.yhtool.ugcsource.event.CutBackEvent;
import com.tormelix.yhtool.ugcsource.event.CutBackClickEvent;
import com.tormelix.yhtool.ugcsource.event.CutEvent;
import com.tormelix.yhtool.ugcsource.event.EditEvent;
import com.tormelix.yhtool.ugcsource.overlay.VideoPlayerManager;
import com.tormelix.yhtool.ugcsource.util.ClickUtil;
import com.tormelix.yhtool.ugcsource.videosourcehandlepart.timecut.TimeSelector;
import com.tormelix.yhtool.ugcsource.view.framecanvas.ImageLinearLayout;
import com.tormelix.yhtool.ugcsource.view.scroll.HVScrollView;
import com.tormelix.yhtool.ugcsource.view.seekbar.RangeSeekBar;

/**
 * Acts both as the click listener for the four title and tool buttons and as the TimeCutListener
 * the selector reports to.
 */
public class UgcDishesFragment extends UplineFragment implements View.OnClickListener,TimeSelector.TimeCutListener {

    public HVScrollView scrollView;
    public RangeSeekBar rangeSeekBar;
    public RelativeLayout seekLayout;
    public ImageLinearLayout frameLayout;
    public ImageView backButton;
    public TextView nextButton;
    public TextView rangeTimeText;
    public ImageButton cutButton;
    public ImageButton rotationButton;

    private final String TAG = UgcDishesFragment.class.getSimpleName();
    private final int REQUEST_CODE = 3003;
    /**
     * Holds the last formatted length text; if formatting fails, the label keeps showing the
     * previous value.
     */
    private String rangeText = "";

    /**
     * One handler serves two jobs: debouncing cut reloads and delaying the close after back is
     * confirmed.
     */
    Handler handler = new Handler();

    private double  lastStart = 0;
    /**
     * Start and end of the latest cut in milliseconds, as last passed to onTimeChanged; they are
     * truncated to int when handed to the player.
     */
    private double  lastCutStart = 0;
    private double  lastCutEnd = 0;
    /**
     * The first onTimeChanged comes from refresh(), which already loads the video itself, so that
     * call does not schedule a reload.
     */
    boolean firstLoad = true;
    /**
     * Reloads the player with the last cut; created in onLazyInitView and posted from
     * onTimeChanged.
     */
    CutRunnable cutTask;

    public UgcDishesFragment() {

    }

    /**
     * Returns the typed presenter; getPresenter reads super.getModel(), so this override does not
     * call itself.
     */
    @Override
    public LoadableProduct getModel() {
        return getPresenter();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public static UgcDishesFragment newInstance() {
        return new UgcDishesFragment();
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_ugc_dishes;
    }

    /**
     * 异步等待加载完后继续执行的操作
     */
    @Override
    public void consumeInitPending() {
        super.consumeInitPending();
        showContent();
        // If the cache reports it is already initialized, the screen closes at once, before any
        // presenter or selector set-up.
        if (UgcCache.initialized.get()) {
            getActivity().finish();
            return;
        }
        // Must run before getTimeSelector(), because the presenter's onCreate builds a new
        // TimeSelector.
        getPresenter().onCreate();
        bindTimeSelector(getPresenter().getTimeSelector());
        if (null != scrollView) {
            // refresh() has already set frameMaxLength here; it equals position.maxLength only for
            // clips of 60000 ms or less, e.g. 1000 for a 30000 ms clip, and grows to 1500 for a
            // 90000 ms clip, which selects orientation 1.
            if (getPresenter().getTimeSelector().getFrameMaxLength() == UgcCache.getInstance().position.maxLength) {
                scrollView.setScrollOrientation(0);
            } else {
                scrollView.setScrollOrientation(1);
            }
        }
        // Runs after bindTimeSelector because the preview delay divides by metrics.steps, which
        // that method sets.
        getPresenter().updatePreview(frameLayout);
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        // Views are looked up and listeners attached only when the root view exists, before the
        // base class continues lazy init; cutTask is created here too.
        if (rootView != null) {
            frameLayout = rootView.findViewById(R.id.rl_ugc_videoframe_show);
            scrollView = rootView.findViewById(R.id.sv_dishes_edit_seek);
            rangeSeekBar = rootView.findViewById(R.id.rs_dishes_edit_seekbar);
            seekLayout = rootView.findViewById(R.id.rl_dishes_edit_seek);
            rangeTimeText = rootView.findViewById(R.id.tv_dishes_edit_time_range);
            backButton = rootView.findViewById(R.id.iv_title_ugc_back);
            nextButton = rootView.findViewById(R.id.tv_title_ugc_next);
            cutButton = rootView.findViewById(R.id.ib_cut);
            rotationButton = rootView.findViewById(R.id.ib_rotation);

            backButton.setOnClickListener(this);
            nextButton.setOnClickListener(this);
            cutButton.setOnClickListener(this);
            rotationButton.setOnClickListener(this);
            cutTask = new CutRunnable();
        }
        super.onLazyInitView(savedInstanceState);
    }


    @Override
    public ProductFactory createPresenterFactory() {
        return new UgcDishesPresenter();
    }

    @Override
    public void onBeforeLoad() {
        getIdGenerator().reserve(REQUEST_CODE);
    }

    /**
     * 点击
     */
    @Override
    public void onClick(View view) {
        // A fast repeat click returns here, so super.onClick is not called for it either.
        if (ClickUtil.isFastClick()) {  //防止快速点击
            return;
        }
        int id = view.getId();
        if (id == R.id.iv_title_ugc_back) {
            onBackClick();
        } else if (id == R.id.tv_title_ugc_next) {
            onNextClick();
        } else if (id == R.id.ib_rotation) {
        } else if (id == R.id.ib_cut) {
        }
        super.onClick(view);
    }

    private void onNextClick() {
        if (null != (getEditActivity())) {
            UgcManager.getInstance().reportEvent(new EditEvent("cut"));
            // The player gets the latest cut truncated to whole milliseconds, e.g. 6000.7 becomes
            // 6000, before the next screen is shown.
            VideoPlayerManager.getInstance().loadVideo(Uri.parse(UgcCache.getInstance().state.subtitle), (int) lastCutStart, (int) lastCutEnd);
            getEditActivity().showPizza(this);
        }
    }

    private void onBackClick() {
        // The dialog's answer comes back through hideDoubleMessage, keyed by the id of the button
        // pressed.
        if (null != this.getStateController()) {
            UgcManager.getInstance().reportEvent(new CutBackEvent());
            this.getStateController().showDoubleMessage(this.getResources().getString(R.string.dishes_dialog_title),
                    this.getResources().getString(R.string.dishes_dialog_content),
                    this.getResources().getString(R.string.dishes_dialog_done),
                    this.getResources().getString(R.string.dishes_dialog_cancel),
                    0); //启动确认回退窗
        }
    }

    @Override
    public boolean onBackPressedSupport() {
        // Returning true consumes the system back press; it only opens the same confirm dialog as
        // the title back button.
        onBackClick();
        return true;
    }


    private UgcEditActivity getEditActivity() {
        FragmentActivity activity = this.getActivity();
        // Casts the host to UgcEditActivity; a host of another type throws ClassCastException.
        return activity != null ? (UgcEditActivity) activity : null;
    }

    class CutRunnable implements Runnable{

        @Override
        public void run() {
            // The runnable fires a second after posting, so it skips the reload if the fragment no
            // longer has an activity by then.
            if (getActivity() != null){
                VideoPlayerManager.getInstance().loadVideo(Uri.parse(UgcCache.getInstance().state.subtitle), (int) lastCutStart, (int) lastCutEnd);
            }
        }
    }

    @Override
    public void hideDoubleMessage(View view) {
        int id = view.getId();
        // On confirm, resources are released at once, and the pop and finish run 500 ms later on
        // the handler.
        if (id == R.id.bt_message_done) {
            showLoading();
            getEditActivity().releaseResources();
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    UgcManager.getInstance().reportEvent(new CutBackClickEvent("confirm"));
                    VideoPlayerManager.getInstance().stop();
                    // The activity is fetched again inside the runnable because it may be gone by
                    // the time the runnable runs.
                    UgcEditActivity activity = getEditActivity();
                    if (activity != null) {
                        // popTo with true also pops this fragment itself before the activity
                        // finishes.
                        activity.getTopFragment().getSupportDelegate().popTo(UgcDishesFragment.class.getName(), true);
                        activity.finish();
                    }
                }
            }, 500);
        } else if (id == R.id.bt_message_cancel) {
            UgcManager.getInstance().reportEvent(new CutBackClickEvent("cancel"));
        }
        super.hideDoubleMessage(view);
    }

    private void bindTimeSelector(TimeSelector selector) {
        // Wires the two views' events straight into the selector's handlers, then registers this
        // fragment before refresh() so the initial onTimeChanged from refresh reaches it.
        scrollView.setOnScrollChangeListener(selector.getScrollHandler());
        rangeSeekBar.setOnRangeChangedListener(selector.getRangeHandler());
        selector.setOnTimeCutListener(this);
        selector.refresh();
        // refresh() sets startAngle to a tenth of position.maxLength, so steps is about ten times
        // frameMaxLength over maxLength: maxLength 1000 and frameMaxLength 1500 give startAngle
        // 100 and 15 steps.
        UgcCache.getInstance().metrics.steps = (int) (selector.getFrameMaxLength() / UgcCache.getInstance().metrics.startAngle);
        frameLayout.applyImageLayout(selector.getFrameMaxLength(), UgcCache.getInstance().metrics.steps, UgcCache.getInstance().metrics.startAngle);

        // total is 2000 divided by a hundredth of the capped duration, so a zero duration gives
        // infinity and the screen shows a toast and closes; with 60000 ms, total is 3.33.
        if (UgcCache.getInstance().metrics.total == Double.POSITIVE_INFINITY || Double.isNaN(UgcCache.getInstance().metrics.total)){
            ToastUtil.show(this.getContext(),"时长参数有问题，请重试");
            this.getActivity().finish();
        }else {
            rangeSeekBar.setRangeInterval((float) UgcCache.getInstance().metrics.total);
        }
        rangeSeekBar.setRange(0F,100F, (float) UgcCache.getInstance().metrics.total);
    }

    @Override
    public void onTimeChanged(double select, double start, double end) {

        // The selection is written to the shared metrics first, so readers of UgcCache see it even
        // if the label or reload step is skipped.
        UgcCache.getInstance().metrics.centerX = select;
        UgcCache.getInstance().metrics.startMs = start;
        UgcCache.getInstance().metrics.endMs = end;
        // Each call cancels any reload still pending, so the reload runs only after changes have
        // stopped for one second.
        handler.removeCallbacks(cutTask);
        // select is in milliseconds, so 45000 becomes 45.0 seconds for the label.
        float time = ((float) select /1000);
        //秒为单位 注意进制转换
        if (rangeTimeText != null){
            try{
                rangeText = String.format(this.getResources().getString(R.string.ugc_range_time),time);
            }catch (Exception e){
            }
            rangeTimeText.setText(rangeText);
        }
        if (handler != null){
            lastStart = select;
            lastCutStart = start;
            lastCutEnd = end;
            if (firstLoad){
                firstLoad = false;
            }else {
                handler.postDelayed(cutTask,1000);
            }
        }
    }

    @Override
    public void onRangeChanged(RangeSeekBar view, float leftValue, float rightValue, boolean isFromUser) {}

    @Override
    public void onRangeTouch(RangeSeekBar view, boolean isTrue) {

    }

    @Override
    public void onScrollChanged(HVScrollView v, int lastX, int curX, int lastY, int curY) {

    }

    @Override
    public void onSupportVisible() {
        // Resumes playback if the player is ready but paused when this screen returns to view.
        if (VideoPlayerManager.getInstance().isReady() && !VideoPlayerManager.getInstance().isPlayerPlaying()) {
            VideoPlayerManager.getInstance().play();
        }
        if (getPresenter() != null) {
            getPresenter().registerListener();
            if (getPresenter().getTimeSelector() != null) {
                // Re-adds the listener that onSupportInvisible removed, so time changes reach this
                // fragment again.
                getPresenter().getTimeSelector().setOnTimeCutListener(this);
            }
        }
        UgcManager.getInstance().reportEvent(new CutEvent());
        super.onSupportVisible();
    }

    @Override
    public void onSupportInvisible() {
        if (getPresenter() != null) {
            // While the screen is hidden, neither player callbacks nor time changes reach it.
            getPresenter().unregisterListener();
            if (getPresenter().getTimeSelector() != null) {
                getPresenter().getTimeSelector().removeOnTimeCutListener(this);
            }
        }
        super.onSupportInvisible();
    }



    public UgcDishesPresenter getPresenter() {
        // Returns null until the base class has a model; otherwise the model is cast to
        // UgcDishesPresenter.
        return super.getModel() != null ? (UgcDishesPresenter) super.getModel() : null;
    }
}
