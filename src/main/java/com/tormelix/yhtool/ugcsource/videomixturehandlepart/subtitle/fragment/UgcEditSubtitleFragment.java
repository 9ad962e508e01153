/*
 * Drives a subtitle editing screen over a video: eight buttons each add a subtitle model of one
 * color type to a track, a scrollable frame strip seeks the shared player, and done or cancel hand
 * the screen back to the host activity. Setup runs in two steps. onLazyInitView binds the views
 * and click listeners. consumeInitPending then sizes the strip from the cached video duration and
 * writes derived scale values into the shared UgcCache viewport before the track and timeline
 * presenters use them. Scroll, seek and playback callbacks pass between the scroll view, the
 * timeline presenter and the VideoPlayerManager singleton. Ids of subtitles added during the
 * current visit are kept so that cancelling or pressing back deletes them again.
 */
package com.tormelix.yhtool.ugcsource.videomixturehandlepart.subtitle.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tormelix.middlesource.loaderline.product.LoadableProduct;
import com.tormelix.middlesource.loaderline.product.ProductFactory;
import com.tormelix.other.util.Logger;
import com.tormelix.other.util.ToastUtil;
import com.tormelix.upline.source.UplineFragment;
import com.tormelix.yhtool.ugcsource.R;
import com.tormelix.yhtool.ugcsource.UgcEditActivity;
import com.tormelix.yhtool.ugcsource.category.UgcManager;
import com.tormelix.yhtool.ugcsource.event.SubBackEvent;
import com.tormelix.yhtool.ugcsource.event.SubEvent;
import com.tormelix.yhtool.ugcsource.event.SubFinishEvent;
import com.tormelix.yhtool.ugcsource.editor.UgcCache;
import com.tormelix.yhtool.ugcsource.model.SubtitleModel;
import com.tormelix.yhtool.ugcsource.model2.ModelManager;
import com.tormelix.yhtool.ugcsource.overlay.VideoEffectManager;
import com.tormelix.yhtool.ugcsource.overlay.VideoPlayerManager;
import com.tormelix.yhtool.ugcsource.util.ClickUtil;
import com.tormelix.yhtool.ugcsource.util.ScreenUtils;
import com.tormelix.yhtool.ugcsource.util.Utils;
import com.tormelix.yhtool.ugcsource.videomixturehandlepart.view.track.PrimaryTrackPresenter;
import com.tormelix.yhtool.ugcsource.videomixturehandlepart.view.range.ScrollTimeline;
import com.tormelix.yhtool.ugcsource.videomixturehandlepart.view.canvas.MixtureCanvasViewImpl;
import com.tormelix.yhtool.ugcsource.videomixturehandlepart.view.frameseek.BMixtureHVScrollView;
import com.tormelix.yhtool.ugcsource.videomixturehandlepart.view.frameseek.MixtureHVScrollView;
import com.tormelix.yhtool.ugcsource.videomixturehandlepart.view.frameseek.SeekbarRelativeLayout;
import com.tormelix.yhtool.ugcsource.view.framecanvas.ImageLinearLayout;

import java.util.ArrayList;

/**
 * Acts as its own listener for clicks, player seeks, timeline scrolls, touch pauses and strip
 * scrolls. The player, timeline and scroll view therefore all call back into this one instance,
 * which must be detached in onSupportInvisible and attached again in onSupportVisible.
 */
public class UgcEditSubtitleFragment extends UplineFragment implements View.OnClickListener, VideoPlayerManager.SeekListener, ScrollTimeline.ScrollListener, BMixtureHVScrollView.TouchPauseListener, MixtureHVScrollView.SeekScrollListener {
    private final String logTag;
    private final int requestCode;
    public ImageLinearLayout videoFrameShow;
    public RelativeLayout coverageCanvasLayout;
    public MixtureCanvasViewImpl coverageCanvas;
    private int seekbarWidth;
    private int seekbarMaskMixWidth;
    private int canvasWidth;
    private int canvasHeight;
    public ImageButton subtitleButton1;
    public ImageButton subtitleButton2;
    public ImageButton subtitleButton3;
    public ImageButton subtitleButton4;
    public ImageButton subtitleButton5;
    public ImageButton subtitleButton6;
    public ImageButton subtitleButton7;
    public ImageButton subtitleButton8;
    public TextView titleText;
    public RelativeLayout playLayout;
    public BMixtureHVScrollView seekScrollView;
    public TextView playTimeText;
    public ImageView playIcon;
    public ImageView cancelButton;
    public ImageView doneButton;
    public SeekbarRelativeLayout seekbarLayout;
    public RelativeLayout seekLayout;
    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * constructs the fragment. It is used for the delayed removal after done, the delayed rewind
     * on becoming visible, and the player-time updates.
     */
    private Handler handler;
    /**
     * Ids handed out by UgcCache.nextId for subtitles added since the fragment last became
     * visible. onSupportVisible replaces the list with an empty one, so a cancel removes only that
     * visit's additions.
     */
    private ArrayList<Integer> subtitleIds;

    public UgcEditSubtitleFragment() {
        this.logTag = "UgcDishesFragment";
        this.requestCode = 3007;
        this.seekbarWidth = 0;
        this.seekbarMaskMixWidth = 0;
        this.canvasWidth = 0;
        this.canvasHeight = 0;
        // The layout sizes stay 0 until the post in consumeInitPending has read the measured
        // canvas.
        this.handler = new Handler();
        this.subtitleIds = new ArrayList<>();
    }

    @Override
    public LoadableProduct getModel() {
        return getCurrentPresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public static UgcEditSubtitleFragment newInstance() {
        UgcEditSubtitleFragment ugcSubtitleFragment = new UgcEditSubtitleFragment();
        return ugcSubtitleFragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_ugc_subtitle;
    }

    @Override
    public void consumeInitPending() {
        super.consumeInitPending();
        showContent();
        // The presenter is created here, before the null check below, and the rest of setup
        // depends on its track and timeline presenters.
        this.getCurrentPresenter().onCreate();
        final UgcEditActivity activity = this.getUgcActivity();
        SubtitleFragmentPresenter presenter = this.getCurrentPresenter();
        if (activity != null && presenter != null) {
            final SubtitleFragmentPresenter subtitlePresenter = (SubtitleFragmentPresenter) presenter;
            // Reading the size is queued on the layout's message queue, so it happens after the
            // view has been laid out. Read immediately, the width and height could still be 0. The
            // measured size is also stored so that onSupportVisible can resend it.
            this.coverageCanvasLayout.post(new Runnable() {
                @Override
                public void run() {
                    if (activity != null) {
                        UgcEditSubtitleFragment.this.canvasWidth = UgcEditSubtitleFragment.this.coverageCanvasLayout.getWidth();
                        UgcEditSubtitleFragment.this.canvasHeight = UgcEditSubtitleFragment.this.coverageCanvasLayout.getHeight();
                        activity.setPreviewSize(UgcEditSubtitleFragment.this.canvasWidth, UgcEditSubtitleFragment.this.canvasHeight);
                    }
                }
            });
            // Strip width in pixels is the viewport scale times the duration in seconds. For
            // example, a scale of 60 and a duration of 12500 give 60 * 12.5 = 750. The cast
            // truncates any fraction.
            this.seekbarWidth = (int) (UgcCache.getInstance().viewport.scale * (UgcCache.getInstance().metrics.duration / 1000.0d));
            // One screen width is added to the strip width. With a 750 px strip and a 1080 px
            // screen this gives 1830, which setupSeekbar uses as the width of the seek layout.
            this.seekbarMaskMixWidth = this.seekbarWidth + ScreenUtils.getScreenWidth();
            this.setupSeekbar(this.seekbarWidth, this.seekbarMaskMixWidth);
            subtitlePresenter.subscribeMixture(this.videoFrameShow);
        } else {
            // Without an activity or a presenter the screen cannot be set up, so it is closed the
            // same way as a cancel.
            this.cancelEdit();
        }
    }

    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        // Views are looked up only when the root view exists. Otherwise every field stays null,
        // and the null checks in later callbacks turn them into no-ops.
        if (this.rootView != null) {
            this.videoFrameShow = (ImageLinearLayout) rootView.findViewById(R.id.rl_ugc_subtitle_videoframe_show);
            this.seekScrollView = (BMixtureHVScrollView) rootView.findViewById(R.id.sv_subtitle_edit_seek);
            this.seekLayout = (RelativeLayout) rootView.findViewById(R.id.rl_subtitle_edit_seek);
            this.playTimeText = (TextView) rootView.findViewById(R.id.tv_ugc_subtitle_play_time);
            this.coverageCanvas = (MixtureCanvasViewImpl) rootView.findViewById(R.id.rl_subtitle_coverage_canvas);
            this.seekbarLayout = (SeekbarRelativeLayout) rootView.findViewById(R.id.rl_subtitle_rangeseekbar_canvas);
            this.playLayout = (RelativeLayout) rootView.findViewById(R.id.rl_ugc_subtitle_play);
            this.playIcon = (ImageView) rootView.findViewById(R.id.iv_ugc_subtitle_play);
            this.coverageCanvasLayout = (RelativeLayout) rootView.findViewById(R.id.subtitle_coverage_canvas);
            this.cancelButton = (ImageView) rootView.findViewById(R.id.iv_title_ugc_cancel);
            this.doneButton = (ImageView) rootView.findViewById(R.id.iv_title_ugc_done);
            this.titleText = (TextView) rootView.findViewById(R.id.tv_title_ugc_name);

            titleText.setText(R.string.ugc_acc_barname);

            subtitleButton1 = (ImageButton) rootView.findViewById(R.id.ib_ugc_subtitle_1);
            subtitleButton2 = (ImageButton) rootView.findViewById(R.id.ib_ugc_subtitle_2);
            subtitleButton3 = (ImageButton) rootView.findViewById(R.id.ib_ugc_subtitle_3);
            subtitleButton4 = (ImageButton) rootView.findViewById(R.id.ib_ugc_subtitle_4);
            subtitleButton5 = (ImageButton) rootView.findViewById(R.id.ib_ugc_subtitle_5);
            subtitleButton6 = (ImageButton) rootView.findViewById(R.id.ib_ugc_subtitle_6);
            subtitleButton7 = (ImageButton) rootView.findViewById(R.id.ib_ugc_subtitle_7);
            subtitleButton8 = (ImageButton) rootView.findViewById(R.id.ib_ugc_subtitle_8);

            this.cancelButton.setOnClickListener(this);
            this.doneButton.setOnClickListener(this);
            this.playLayout.setOnClickListener(this);
            // The touch-pause listener is set here and again in onSupportVisible, and removed in
            // onSupportInvisible.
            this.seekScrollView.setOnTouchPauseListener(this);

            //注册监听
            subtitleButton1.setOnClickListener(this);
            subtitleButton2.setOnClickListener(this);
            subtitleButton3.setOnClickListener(this);
            subtitleButton4.setOnClickListener(this);
            subtitleButton5.setOnClickListener(this);
            subtitleButton6.setOnClickListener(this);
            subtitleButton7.setOnClickListener(this);
            subtitleButton8.setOnClickListener(this);
        }

        // Prints the widths as they are at this point. They are set only in consumeInitPending.
        Log.e("tab", "seekbarWidth == " + seekbarWidth + " seekbarMaskMixWidth == " + seekbarMaskMixWidth);
        super.onLazyInitView(savedInstanceState);
    }

    private void setupSeekbar(int seekbarWidth, int seekbarMaskMixWidth) {
        // The viewport's paddedStripWidth holds the content width, and stripWidth the strip width.
        // onePercentStripWidth below is derived from stripWidth, so stripWidth must be set first.
        UgcCache.getInstance().viewport.paddedStripWidth = seekbarMaskMixWidth;
        UgcCache.getInstance().viewport.stripWidth = seekbarWidth;
        // pxPerMs is the strip width per unit of duration and becomes the timeline scale below. With
        // the 12500 and 750 example it is 750 / 12500 = 0.06.
        UgcCache.getInstance().viewport.pxPerMs = seekbarWidth / UgcCache.getInstance().metrics.duration;
        UgcCache.getInstance().viewport.onePercentDuration = UgcCache.getInstance().metrics.duration / 100.0D;
        UgcCache.getInstance().viewport.onePercentStripWidth = UgcCache.getInstance().viewport.stripWidth / 100.0D;
        // twoSecondsPercent works out to 200000 / duration. For 12500 it is 2000 / 125 = 16. Any
        // duration of 2000 or less would give 100 or more, so it is clamped just under 100.
        UgcCache.getInstance().viewport.twoSecondsPercent = 2000.0D / UgcCache.getInstance().viewport.onePercentDuration;
        if (UgcCache.getInstance().viewport.twoSecondsPercent >= 100.0D) {
            UgcCache.getInstance().viewport.twoSecondsPercent = 99.98999786376953D;
        }

        // One frame per whole second of video, truncated. 12500 gives 12 frames, and the frame
        // strip is laid out with that count across seekbarWidth.
        UgcCache.getInstance().viewport.frameCount = (int) (UgcCache.getInstance().metrics.duration / 1000.0D);
        // Binds the canvas and seekbar to the track presenter before any subtitle can be added.
        // onClick's add branches rely on this binding through getTrackPresenter.
        this.getCurrentPresenter().getTrackPresenter().bindViews(this.coverageCanvas, this.seekbarLayout);
        this.videoFrameShow.initImageLayout(seekbarWidth, UgcCache.getInstance().viewport.frameCount);
        ViewGroup.LayoutParams params = this.seekLayout.getLayoutParams();
        // The scrollable content is widened to the padded width, while the scroll view's maximum
        // scroll and the seekbar keep the unpadded strip width.
        params.width = seekbarMaskMixWidth;
        this.seekLayout.setLayoutParams(params);
        this.seekScrollView.setMaxscrollWidth(seekbarWidth);
        this.seekbarLayout.setSeekbarWidth(seekbarWidth);
        this.getCurrentPresenter().getTimelinePresenter().setScale(UgcCache.getInstance().viewport.pxPerMs);
        // Registers this fragment with the scroll view, the timeline presenter and the player.
        // From here on, strip scrolls, timeline scrolls and player progress reach onScrollChanged,
        // onScroll and onPlaying.
        this.seekScrollView.setOnScrollChangeListeners(this);
        this.getCurrentPresenter().getTimelinePresenter().setOnSeekScrollListener(this);
        VideoPlayerManager.getInstance().setOnSeekPLayListener(this);
    }

    @Override
    public ProductFactory createPresenterFactory() {
        return new SubtitleFragmentPresenter();
    }

    @Override
    public void onBeforeLoad() {
        // Reserves the same number that the requestCode field holds.
        this.getIdGenerator().reserve(3007);
    }

    @Override
    public void onClick(View button) {
        // Taps that come too quickly after a previous one are dropped completely, including the
        // call to the base onClick.
        if (!ClickUtil.isFastClick()) {
            int id = button.getId();
            if (id == R.id.iv_title_ugc_cancel) {
                // Cancelling reports a back event and then deletes this visit's subtitles before
                // leaving. A cancel here does not reach the base onClick.
                UgcManager.getInstance().reportEvent(new SubBackEvent());
                this.cancelEdit();
            } else {
                if (id == R.id.iv_title_ugc_done) {

                    // Done does nothing at all until the track presenter and the canvas both
                    // exist.
                    if (this.getCurrentPresenter().getTrackPresenter() != null && this.coverageCanvas != null) {
                        // A current id of -1 lets the screen close at once. Any other id delays
                        // removal by 300 ms on the handler, after the views have been reset and
                        // the finish event reported.
                        if (this.coverageCanvas.getCurrentId() == -1) {
                            ((PrimaryTrackPresenter) this.getCurrentPresenter().getTrackPresenter()).resetViews();
                            UgcManager.getInstance().reportEvent(new SubFinishEvent());
                            this.removeFragment();
                        } else {
                            ((PrimaryTrackPresenter) this.getCurrentPresenter().getTrackPresenter()).resetViews();
                            UgcManager.getInstance().reportEvent(new SubFinishEvent());
                            this.handler.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    UgcEditSubtitleFragment.this.removeFragment();
                                }
                            }, 300L);
                        }
                    }
                } else if (id == R.id.rl_ugc_subtitle_play) {
                    this.togglePlay();
                } else if (id == R.id.ib_ugc_subtitle_1) {
                    SubtitleModel model;
                    // The limit counts models of type 1, whatever color the new one gets. Once 20
                    // exist, a toast is shown and the method returns before the base onClick. Each
                    // of the eight branches repeats this check and differs only in the color type,
                    // 1 to 8.
                    if (ModelManager.getInstance().countModelsOfType(1) >= 20) {
                        ToastUtil.show(getContext(), "已有20个，达到添加上限");
                        return;
                    }
                    if (this.getCurrentPresenter().getTrackPresenter() != null) {
                        // The play icon is switched back to play before the new subtitle is added.
                        this.resetPlayIcon();
                        int id1 = UgcCache.getInstance().nextId();
                        model = new SubtitleModel();
                        // The new id is recorded before the model reaches the track presenter, so
                        // a later cancel can find and delete it.
                        this.subtitleIds.add(id1);
                        model.setColorType(1);
                        this.getCurrentPresenter().getTrackPresenter().addModelWithImpl(id1, model);
                    }
                } else if (id == R.id.ib_ugc_subtitle_2) {
                    SubtitleModel model;
                    if (ModelManager.getInstance().countModelsOfType(1) >= 20) {
                        ToastUtil.show(getContext(), "已有20个，达到添加上限");
                        return;
                    }
                    if (this.getCurrentPresenter().getTrackPresenter() != null) {
                        this.resetPlayIcon();
                        int id1 = UgcCache.getInstance().nextId();
                        model = new SubtitleModel();
                        this.subtitleIds.add(id1);
                        model.setColorType(2);
                        this.getCurrentPresenter().getTrackPresenter().addModelWithImpl(id1, model);
                    }
                } else if (id == R.id.ib_ugc_subtitle_3) {
                    SubtitleModel model;
                    if (ModelManager.getInstance().countModelsOfType(1) >= 20) {
                        ToastUtil.show(getContext(), "已有20个，达到添加上限");
                        return;
                    }
                    if (this.getCurrentPresenter().getTrackPresenter() != null) {
                        this.resetPlayIcon();
                        int id1 = UgcCache.getInstance().nextId();
                        model = new SubtitleModel();
                        this.subtitleIds.add(id1);
                        model.setColorType(3);
                        this.getCurrentPresenter().getTrackPresenter().addModelWithImpl(id1, model);
                    }
                } else if (id == R.id.ib_ugc_subtitle_4) {
                    SubtitleModel model;
                    if (ModelManager.getInstance().countModelsOfType(1) >= 20) {
                        ToastUtil.show(getContext(), "已有20个，达到添加上限");
                        return;
                    }
                    if (this.getCurrentPresenter().getTrackPresenter() != null) {
                        this.resetPlayIcon();
                        int id1 = UgcCache.getInstance().nextId();
                        model = new SubtitleModel();
                        this.subtitleIds.add(id1);
                        model.setColorType(4);
                        this.getCurrentPresenter().getTrackPresenter().addModelWithImpl(id1, model);
                    }
                } else if (id == R.id.ib_ugc_subtitle_5) {
                    SubtitleModel model;
                    if (ModelManager.getInstance().countModelsOfType(1) >= 20) {
                        ToastUtil.show(getContext(), "已有20个，达到添加上限");
                        return;
                    }
                    if (this.getCurrentPresenter().getTrackPresenter() != null) {
                        this.resetPlayIcon();
                        int id1 = UgcCache.getInstance().nextId();
                        model = new SubtitleModel();
                        this.subtitleIds.add(id1);
                        model.setColorType(5);
                        this.getCurrentPresenter().getTrackPresenter().addModelWithImpl(id1, model);
                    }
                } else if (id == R.id.ib_ugc_subtitle_6) {
                    SubtitleModel model;
                    if (ModelManager.getInstance().countModelsOfType(1) >= 20) {
                        ToastUtil.show(getContext(), "已有20个，达到添加上限");
                        return;
                    }
                    if (this.getCurrentPresenter().getTrackPresenter() != null) {
                        this.resetPlayIcon();
                        int id1 = UgcCache.getInstance().nextId();
                        model = new SubtitleModel();
                        this.subtitleIds.add(id1);
                        model.setColorType(6);
                        this.getCurrentPresenter().getTrackPresenter().addModelWithImpl(id1, model);
                    }
                } else if (id == R.id.ib_ugc_subtitle_7) {
                    SubtitleModel model;
                    if (ModelManager.getInstance().countModelsOfType(1) >= 20) {
                        ToastUtil.show(getContext(), "已有20个，达到添加上限");
                        return;
                    }
                    if (this.getCurrentPresenter().getTrackPresenter() != null) {
                        this.resetPlayIcon();
                        int id1 = UgcCache.getInstance().nextId();
                        model = new SubtitleModel();
                        this.subtitleIds.add(id1);
                        model.setColorType(7);
                        this.getCurrentPresenter().getTrackPresenter().addModelWithImpl(id1, model);
                    }
                } else if (id == R.id.ib_ugc_subtitle_8) {
                    SubtitleModel model;
                    if (ModelManager.getInstance().countModelsOfType(1) >= 20) {
                        ToastUtil.show(getContext(), "已有20个，达到添加上限");
                        return;
                    }
                    if (this.getCurrentPresenter().getTrackPresenter() != null) {
                        this.resetPlayIcon();
                        int id1 = UgcCache.getInstance().nextId();
                        model = new SubtitleModel();
                        this.subtitleIds.add(id1);
                        model.setColorType(8);
                        this.getCurrentPresenter().getTrackPresenter().addModelWithImpl(id1, model);
                    }
                } else if (id == R.id.iv_title_ugc_cancel) {
                    removeSubtitles();
                    removeFragment();
                }
                super.onClick(button);
            }
        }
    }

    private void removeSubtitles(){
        // Only ids that ModelManager still holds are processed, so subtitles already removed
        // elsewhere are skipped. Each one is highlighted in the track before its filter is deleted
        // from VideoEffectManager.
        for(int subtitleId:subtitleIds){
            if(ModelManager.getInstance().getModel(subtitleId) != null){
                this.getCurrentPresenter().getTrackPresenter().highlightSelected(subtitleId);
                VideoEffectManager.getInstance().deleteFilterAt(subtitleId);
            }
        }
    }

    public void togglePlay() {
        if (this.playIcon != null) {
            // The icon shows the action the next tap will take. When playback resumes it shows
            // pause, and when playback pauses it shows play.
            if (!VideoPlayerManager.getInstance().isPlayerPlaying()) {
                this.playIcon.setImageResource(R.drawable.ugc_playerstate_pause_ico);
                VideoPlayerManager.getInstance().resume();
            } else {
                this.playIcon.setImageResource(R.drawable.ugc_playstate_play_ico);
                VideoPlayerManager.getInstance().pause();
            }
        }

    }

    private void removeFragment() {
        if (this.getUgcActivity() != null) {
            // Leaving is delegated to the activity's showPizza with this fragment. When the
            // fragment is detached nothing happens.
            this.getUgcActivity().showPizza(this);
        }

    }


    private void cancelEdit() {
        // Cleanup and leaving happen only when a state controller exists. Otherwise cancelling has
        // no effect.
        if (this.getStateController() != null) {
            removeSubtitles();
            this.removeFragment();
        }

    }

    private UgcEditActivity getUgcActivity() {
        FragmentActivity activity = this.getActivity();
        // The cast requires the host to be a UgcEditActivity. Any other host would throw
        // ClassCastException here.
        return activity != null ? (UgcEditActivity) activity : null;
    }

    @Override
    public boolean onBackPressedSupport() {
        UgcManager.getInstance().reportEvent(new SubBackEvent());
        this.cancelEdit();
        // Back is handled the same way as the cancel button, and returning true consumes the
        // press.
        return true;
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        Log.e("tab", "-----1  UgcEditMixtureFragment");
        // After 200 ms the player is rewound to 0 and listeners are notified. This happens only if
        // the fragment is still visible by then, so a quick switch away skips it.
        this.handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (UgcEditSubtitleFragment.this.isSupportVisible()) {
                    VideoPlayerManager.getInstance().seekAndNotify(0);
                }

            }
        }, 200L);

        if (playIcon != null)
            this.playIcon.setImageResource(R.drawable.ugc_playstate_play_ico);

        if (this.getCurrentPresenter() != null) {
            this.getCurrentPresenter().addListeners();
            if (this.seekScrollView != null) {
                this.seekScrollView.setOnTouchPauseListener(this);
            }
        }

        // A fresh list starts each visit, so subtitles added in earlier visits survive a later
        // cancel.
        subtitleIds = new ArrayList<>();

        if (this.coverageCanvas != null) {
            // Resends the preview size that was stored when the canvas was first measured. Until
            // that measurement has run, both values are still 0.
            this.coverageCanvas.post(new Runnable() {
                @Override
                public void run() {
                    if (UgcEditSubtitleFragment.this.getUgcActivity() != null) {
                        UgcEditSubtitleFragment.this.getUgcActivity().setPreviewSize(UgcEditSubtitleFragment.this.canvasWidth, UgcEditSubtitleFragment.this.canvasHeight);
                    }
                }
            });
        }

        // A subtitle event is reported every time the screen becomes visible, not only the first
        // time.
        UgcManager.getInstance().reportEvent(new SubEvent());

    }

    @Override
    public void onSupportInvisible() {
        // The player is rewound and listeners detached before the base pause logic runs. onSupportVisible
        // attaches them again.
        VideoPlayerManager.getInstance().seekTo(0);
        if (this.getCurrentPresenter() != null) {
            this.getCurrentPresenter().removeListeners();
            if (this.seekScrollView != null) {
                this.seekScrollView.removeOnTouchPauseListener(this);
            }
        }

        super.onSupportInvisible();
    }

    @Override
    public void onScroll(final double position) {
        // The scroll itself is posted, and visibility is checked again when the post runs, because
        // the fragment may be hidden in between. The position is truncated to whole pixels.
        if (this.seekScrollView != null && this.isSupportVisible()) {
            this.seekScrollView.post(new Runnable() {
                @Override
                public void run() {
                    if (UgcEditSubtitleFragment.this.seekScrollView != null && UgcEditSubtitleFragment.this.isSupportVisible()) {
                        UgcEditSubtitleFragment.this.seekScrollView.scrollTo((int) position, 0);
                    }
                }
            });
        }

    }

    @Override
    public void onPlaying(final double time) {
        // The time is passed on as a double and truncated to an int only for the seek and the
        // selection below.
        Logger.log("onScroll2Seek time == " + time);
        if (this.seekScrollView != null && this.isSupportVisible()) {
            this.handler.post(new Runnable() {
                @Override
                public void run() {
                    if (UgcEditSubtitleFragment.this.seekScrollView != null && UgcEditSubtitleFragment.this.isSupportVisible()) {

                        // Each progress callback seeks the player, updates the time label, and
                        // clears the track selection at the same truncated time.
                        VideoPlayerManager.getInstance().seekTo((int) time);
                        String timeTxt = Utils.formatSeconds(time);
                        // An empty formatted string leaves the previous label in place.
                        if (!TextUtils.isEmpty(timeTxt)) {
                            UgcEditSubtitleFragment.this.setPlayTimeText(timeTxt);
                        }

                        if (UgcEditSubtitleFragment.this.getCurrentPresenter().getTrackPresenter() != null) {

                            UgcEditSubtitleFragment.this.getCurrentPresenter().getTrackPresenter().clearSelection((int) time);
                        }
                    }
                }
            });
        }

    }

    public void setPlayTimeText(String text) {
        // Text set while the fragment is not visible is dropped rather than queued.
        if (this.playTimeText != null && this.isSupportVisible()) {
            this.playTimeText.setText(text);
        }

    }

    public void setCanvasBounds(int left, int top, int width, int height) {
        if (this.coverageCanvas != null) {
            // The cast requires the canvas to sit in a RelativeLayout. The canvas is offset by
            // left and top, with right and bottom margins reset to 0.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) this.coverageCanvas.getLayoutParams();
            params.width = width;
            params.height = height;
            params.setMargins(left, top, 0, 0);
            this.coverageCanvas.setLayoutParams(params);
        }

    }

    public SubtitleFragmentPresenter getCurrentPresenter() {
        // Returns null until the base class has created a model. Callers that dereference the
        // result without a check need the presenter to exist already.
        return super.getModel() != null ? (SubtitleFragmentPresenter) super.getModel() : null;
    }


    @Override
    public void onScrollStarted(MixtureHVScrollView mixtureHVScrollView, int l, int t, int oldl, int oldt) {

    }

    @Override
    public void onScrollChanged(MixtureHVScrollView mixtureHVScrollView, int l, int t, int oldl, int oldt) {
        // The seekbar is told about every scroll so that it follows the strip.
        if (this.seekbarLayout != null) {
            this.seekbarLayout.onScrollChanged(mixtureHVScrollView, l, t, oldl, oldt);
        }

        // The timeline is driven from the horizontal offset only while the player is paused.
        // During playback the player's own progress moves the timeline instead.
        if (this.getCurrentPresenter() != null && this.getCurrentPresenter().getTimelinePresenter() != null && !VideoPlayerManager.getInstance().isPlayerPlaying()) {
            this.getCurrentPresenter().getTimelinePresenter().updatePlayingTime(l);
        }

    }

    @Override
    public void onSeek(int progress) {

        if (this.getCurrentPresenter() != null && this.getCurrentPresenter().getTimelinePresenter() != null) {
            // The progress value is passed unchanged to the timeline presenter as scroll time.
            this.getCurrentPresenter().getTimelinePresenter().updateScrollTime(progress);
        }

    }

    public void resetPlayIcon() {
        if (this.playIcon != null) {
            // The icon change is queued on the view's message queue, so it runs on the UI thread
            // whichever thread calls this.
            this.playIcon.post(new Runnable() {
                @Override
                public void run() {
                    UgcEditSubtitleFragment.this.playIcon.setImageResource(R.drawable.ugc_playstate_play_ico);
                }
            });
        }

    }

    @Override
    public void onTouchPause(MotionEvent ev) {
        // Only a play state of 3 makes a touch on the strip pause the player and reset the icon.
        // Any other state leaves the player unchanged.
        if (VideoPlayerManager.getInstance().getPlayState() == 3) {
            VideoPlayerManager.getInstance().pause();
            this.resetPlayIcon();
        }

    }

}
