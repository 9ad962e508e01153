/*
 * Runs the mosaic editing screen: a horizontally scrolling frame strip under a video preview,
 * where mosaic tracks are added and the video is scrubbed or played. onLazyInitView binds the
 * views. consumeInitPending then sizes the strip from the video duration and stores the derived
 * pixel and time scales in UgcCache.transform before handing the views to the MosaicFragment
 * presenter. Strip scrolls, player progress and timeline seeks are passed between the scroll view,
 * the ScrollTimeline and VideoPlayerManager. The listeners are registered in onSupportVisible and
 * removed in onSupportInvisible. Cancelling removes mosaics added during the current visit, while
 * Done keeps them.
 */
package com.tormelix.yhtool.ugcsource.videomixturehandlepart.mosaic.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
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
import com.tormelix.yhtool.ugcsource.event.MosBackEvent;
import com.tormelix.yhtool.ugcsource.event.MosEvent;
import com.tormelix.yhtool.ugcsource.event.MosFinishEvent;
import com.tormelix.yhtool.ugcsource.editor.UgcCache;
import com.tormelix.yhtool.ugcsource.model2.ModelManager;
import com.tormelix.yhtool.ugcsource.overlay.VideoEffectManager;
import com.tormelix.yhtool.ugcsource.overlay.VideoPlayerManager;
import com.tormelix.yhtool.ugcsource.util.ClickUtil;
import com.tormelix.yhtool.ugcsource.util.ScreenUtils;
import com.tormelix.yhtool.ugcsource.util.Utils;
import com.tormelix.yhtool.ugcsource.videomixturehandlepart.view.canvas.MixtureCanvasViewImpl;
import com.tormelix.yhtool.ugcsource.videomixturehandlepart.view.frameseek.BMixtureHVScrollView;
import com.tormelix.yhtool.ugcsource.videomixturehandlepart.view.frameseek.MixtureHVScrollView;
import com.tormelix.yhtool.ugcsource.videomixturehandlepart.view.frameseek.SeekbarRelativeLayout;
import com.tormelix.yhtool.ugcsource.videomixturehandlepart.view.range.ScrollTimeline;
import com.tormelix.yhtool.ugcsource.view.framecanvas.ImageLinearLayout;

import java.util.ArrayList;

public class UgcEditMixtureFragment extends UplineFragment implements  View.OnClickListener , VideoPlayerManager.SeekListener, ScrollTimeline.ScrollListener, BMixtureHVScrollView.TouchPauseListener, MixtureHVScrollView.SeekScrollListener {
    private final String logTag = "UgcDishesFragment";
    /**
     * Reserved with the id generator in onBeforeLoad.
     */
    private final int mosaicRequestCode = 3005;
    public ImageLinearLayout frameShowLayout;
    public TextView playTimeView;
    public ImageButton mosaicButton;
    public SeekbarRelativeLayout rangeSeekbar;
    public BMixtureHVScrollView scrollView;
    public RelativeLayout seekLayout;
    public MixtureCanvasViewImpl coverageCanvas;
    public RelativeLayout coverageContainer;
    public RelativeLayout playLayout;
    public ImageView playIcon;
    /**
     * Strip width in px for the whole video; scrollMaxWidth adds one screen width of padding on
     * top of it.
     */
    private int scrollWidth = 0;
    private int scrollMaxWidth = 0;
    public ImageView cancelButton;
    public ImageView doneButton;
    public TextView titleView;
    /**
     * Measured from coverageContainer after its first layout and reapplied in onSupportVisible; it
     * stays 0 until that measurement runs.
     */
    private int canvasWidth = 0;
    private int canvasHeight = 0;
    /**
     * Bound to the Looper of the thread that constructs the fragment; it runs the delayed seek in
     * onSupportVisible and the playback updates in onPlaying.
     */
    private Handler handler = new Handler();
    /**
     * Ids of mosaics added since the last onSupportVisible. Cancelling removes only these, so mosaics
     * kept from earlier visits survive a cancel.
     */
    private ArrayList<Integer> selectedMosaicIds = new ArrayList<>();
    @Override
    public LoadableProduct getModel() {
        // Returns the presenter as MosaicFragment, or null when none is attached.
        return getMixturePresenter();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    public static UgcEditMixtureFragment newInstance() {
        UgcEditMixtureFragment fragment = new UgcEditMixtureFragment();
        return fragment;
    }

    @Override
    public int getLayoutId() {
        return R.layout.fragment_ugc_mixture;
    }


    /**
     * If the activity or presenter is missing, the edit is cancelled instead. The canvas size is
     * read in a posted runnable because the container reports 0 until it has been laid out. Strip
     * width is scaleX px per second times the seconds: with scaleX 60 and 12,500 ms that is 750
     * px, and with a 1080 px screen the padded width is 1830 px.
     */
    @Override
    public void consumeInitPending() {
        super.consumeInitPending();
        showContent();
        getMixturePresenter().onCreate();
        final UgcEditActivity editActivity = getEditActivity();
        final MosaicFragment mosaicPresenter = getMixturePresenter();
        if (editActivity != null && mosaicPresenter != null) {
            coverageContainer.post(new Runnable() {
                @Override
                public void run() {
                    if (editActivity != null) {
                        canvasWidth = coverageContainer.getWidth();
                        canvasHeight = coverageContainer.getHeight();
                        editActivity.setPreviewSize(canvasWidth, canvasHeight);
                    }

                }
            });
            scrollWidth = (int)(UgcCache.getInstance().transform.scaleX * (UgcCache.getInstance().metrics.duration / 1000.0));
            scrollMaxWidth = scrollWidth + ScreenUtils.getScreenWidth();
            layoutSeekAndCanvas(scrollWidth, scrollMaxWidth);
            mosaicPresenter.bindImageLayout(frameShowLayout);
        } else {
            cancelEdit();
        }


    }

    /**
     * The views are bound before super.onLazyInitView runs; if rootView is null nothing is bound
     * and later calls find these fields null.
     */
    @Override
    public void onLazyInitView(@Nullable Bundle savedInstanceState) {
        if (rootView != null) {
            frameShowLayout = (ImageLinearLayout)rootView.findViewById(R.id.rl_ugc_videoframe_show);
            scrollView = (BMixtureHVScrollView)rootView.findViewById(R.id.sv_mixture_edit_seek);
            seekLayout = (RelativeLayout)rootView.findViewById(R.id.rl_mixture_edit_seek);
            playTimeView = (TextView)rootView.findViewById(R.id.tv_ugc_mixtrue_play_time);
            coverageCanvas = (MixtureCanvasViewImpl) rootView.findViewById(R.id.rl_coverage_canvas);
            mosaicButton = (ImageButton)rootView.findViewById(R.id.ib_ugc_mosaic);
            rangeSeekbar = (SeekbarRelativeLayout)rootView.findViewById(R.id.rl_rangeseekbar_canvas);
            playLayout = (RelativeLayout)rootView.findViewById(R.id.rl_ugc_mixtrue_play);
            playIcon = (ImageView)rootView.findViewById(R.id.iv_ugc_mixtrue_play);
            coverageContainer = (RelativeLayout)rootView.findViewById(R.id.mosaic_coverage_canvas);
            cancelButton = (ImageView) rootView.findViewById(R.id.iv_title_ugc_cancel);
            doneButton = (ImageView) rootView.findViewById(R.id.iv_title_ugc_done);
            titleView = (TextView) rootView.findViewById(R.id.tv_title_ugc_name);

            titleView.setText(R.string.ugc_mixture_barname);
            cancelButton.setOnClickListener(this);
            doneButton.setOnClickListener(this);

            mosaicButton.setOnClickListener(this);
            playLayout.setOnClickListener(this);
            scrollView.setOnTouchPauseListener(this);
        }
        super.onLazyInitView(savedInstanceState);
    }

    /**
     * Derived scales, for a 750 px strip and a 12,500 ms video. onePercentDuration is
     * duration/100 = 125.0 ms per percent. onePercentStripWidth is stripWidth/100 = 7.5 px per
     * percent. oneSecondPercent is 1000/onePercentDuration = 8.0. frameCount is whole seconds = 12,
     * which also sets how many frame slots the strip gets.
     */
    private void layoutSeekAndCanvas(int bsscrollWidth, int bsscrollMaxWidth) {
        // 根据视频时长计算时间轴的像素与时间换算比例
        UgcCache.getInstance().transform.paddedStripWidth = bsscrollMaxWidth;
        UgcCache.getInstance().transform.stripWidth = bsscrollWidth;
        // The same value is passed to ScrollTimeline.setScale below, so the timeline and the strip
        // share one px-to-ms ratio.
        UgcCache.getInstance().transform.pxPerMs = bsscrollWidth / UgcCache.getInstance().metrics.duration;
        Logger.log("UgcGlobal.getInstance().Mixture.rate_frame_time == " + UgcCache.getInstance().transform.pxPerMs + "frameWidth " + bsscrollWidth + " " + UgcCache.getInstance().metrics.duration);
        UgcCache.getInstance().transform.onePercentDuration = (UgcCache.getInstance().metrics.duration / 100.0);
        UgcCache.getInstance().transform.onePercentStripWidth = (UgcCache.getInstance().transform.stripWidth / 100.0);
        UgcCache.getInstance().transform.oneSecondPercent = ((1000.0 * 1.0) / (UgcCache.getInstance().transform.onePercentDuration));
        UgcCache.getInstance().transform.frameCount = ((int)(UgcCache.getInstance().metrics.duration/1000.0 * (1.0)));
        // The canvas and seekbar are given to the track presenter before the frame slots are built
        // and the listeners attached.
        getMixturePresenter().getTrackPresenter().bindViews(coverageCanvas, rangeSeekbar);
        frameShowLayout.initImageLayout(bsscrollWidth, UgcCache.getInstance().transform.frameCount);
        ViewGroup.LayoutParams params = seekLayout.getLayoutParams();
        // The seek layout gets the padded width, while setMaxscrollWidth and setSeekbarWidth
        // receive the unpadded strip width.
        params.width = bsscrollMaxWidth;
        seekLayout.setLayoutParams(params);
        scrollView.setMaxscrollWidth(bsscrollWidth);
        rangeSeekbar.setSeekbarWidth(bsscrollWidth);
        getMixturePresenter().getScrollTimeline().setScale(UgcCache.getInstance().transform.pxPerMs);
        // Listeners are attached only after every size and scale above has been stored.
        scrollView.setOnScrollChangeListeners(this);
        getMixturePresenter().getScrollTimeline().setOnSeekScrollListener(this);
        VideoPlayerManager.getInstance().setOnSeekPLayListener(this);
    }

    @Override
    public ProductFactory createPresenterFactory() {
        return new MosaicFragment();
    }

    @Override
    public void onBeforeLoad() {
        // Reserves the request code before loading so no other id generated here can reuse it.
        getIdGenerator().reserve(mosaicRequestCode);
    }

    /**
     * Fast repeat clicks are dropped before super.onClick runs.
     */
    @Override
    public void onClick(View v) {
        if (ClickUtil.isFastClick()) {
            return;
        }
        super.onClick(v);
        int id = v.getId();
        if (id == R.id.iv_title_ugc_cancel) {
            UgcManager.getInstance().reportEvent(new MosBackEvent());
            cancelEdit();
        } else if (id == R.id.iv_title_ugc_done) {
            UgcManager.getInstance().reportEvent(new MosFinishEvent());
            closeEditor();
        } else if (id == R.id.rl_ugc_mixtrue_play) {
            togglePlay();
        } else if (id == R.id.ib_ugc_mosaic) {
            if (getMixturePresenter().getTrackPresenter() != null) {
                // At most 20 models of type 2 may exist; at the limit a toast is shown and nothing
                // is added.
                if(ModelManager.getInstance().countModelsOfType(2) >= 20){
                    ToastUtil.show(getContext(), "已有20个，达到添加上限");
                    return;
                }
                resetPlayIcon();
                // The new id goes to the track first, then into selectedMosaicIds so cancel can
                // find it, then to ModelManager.
                int mosaicid = UgcCache.getInstance().nextId();
                getMixturePresenter().getTrackPresenter().addModel(mosaicid);
                selectedMosaicIds.add(mosaicid);
                ModelManager.getInstance().addMosaicForModel(getActivity(), mosaicid);
            }
        } else if (id == R.id.iv_title_ugc_cancel) {
            removeSelectedMosaics();
            closeEditor();
        }
    }
    /**
     * Only ids still known to ModelManager are handled: each is highlighted and then its filter is
     * deleted. The list is not cleared here; onSupportVisible replaces it.
     */
    private void removeSelectedMosaics() {
        for(int mosaicid:selectedMosaicIds){
            if(ModelManager.getInstance().getModel(mosaicid) != null){
                getMixturePresenter().getTrackPresenter().highlightSelected(mosaicid);
                VideoEffectManager.getInstance().deleteFilterAt(mosaicid);
            }
        }
    }

    /**
     * Does nothing before playIcon is bound. The icon shows pause while playing and play while
     * paused.
     */
    public void togglePlay() {
        if(playIcon != null){
            if(!VideoPlayerManager.getInstance().isPlayerPlaying()){
                playIcon.setImageResource(R.drawable.ugc_playerstate_pause_ico);
                VideoPlayerManager.getInstance().resume();
            }else {
                playIcon.setImageResource(R.drawable.ugc_playstate_play_ico);
                VideoPlayerManager.getInstance().pause();
            }
        }
    }

    /**
     * Posted to the view, so the icon changes on the UI thread whichever thread calls this.
     */
    public void resetPlayIcon() {
        if(playIcon != null){
            playIcon.post(new Runnable() {
                @Override
                public void run() {
                    playIcon.setImageResource(R.drawable.ugc_playstate_play_ico);
                }
            });
        }
    }

    /**
     * Does nothing once the fragment is detached from its activity.
     */
    private void closeEditor() {
        if(getEditActivity() == null){
            return;
        }
        getEditActivity().showPizza(this);
    }

    /**
     * Acts only when getStateController() is non-null; otherwise neither removal nor closing
     * happens.
     */
    private void cancelEdit() {
        if(getStateController()!= null){
            removeSelectedMosaics();
            closeEditor();
        }
    }

    /**
     * The cast throws ClassCastException if the host activity is not a UgcEditActivity.
     */
    private UgcEditActivity getEditActivity(){
        return  getActivity() != null ? (UgcEditActivity)getActivity() : null;
    }

    /**
     * Always returns true, so the back press is consumed here and handled as a cancel.
     */
    @Override
    public boolean onBackPressedSupport() {
        UgcManager.getInstance().reportEvent(new MosBackEvent());
        cancelEdit();
        return true;
    }

    @Override
    public void onSupportVisible() {
        super.onSupportVisible();
        Log.e("tab", "-----1  UgcEditMixtureFragment");
        // After 200 ms the player seeks to 0, but only if the fragment is still visible by then.
        handler.postDelayed(new Runnable() {

            @Override
            public void run() {
                if(isSupportVisible()){
                    VideoPlayerManager.getInstance().seekAndNotify(0);
                }
            }
        }, 200);
        if(playIcon != null){
            playIcon.setImageResource(R.drawable.ugc_playstate_play_ico);
        }
        // Registers again the listeners that onSupportInvisible removed.
        if (getMixturePresenter() != null) {
            getMixturePresenter().registerListeners();
            VideoPlayerManager.getInstance().setOnSeekPLayListener(this);
            if (scrollView != null) {
                scrollView.setOnTouchPauseListener(this);
            }
        }

        selectedMosaicIds = new ArrayList<>();
        if(coverageCanvas != null){
            // Reapplies the preview size measured in consumeInitPending; before that measurement
            // the stored values are 0.
            coverageCanvas.post(new Runnable() {
                @Override
                public void run() {
                    if (getEditActivity() != null) {
                        getEditActivity().setPreviewSize(canvasWidth, canvasHeight);
                    }
                }
            });
        }

        UgcManager.getInstance().reportEvent(new MosEvent());
    }

    @Override
    public void onSupportInvisible() {
        // Seeks to 0 before unregistering, so the listeners still registered may receive the
        // resulting callbacks.
        VideoPlayerManager.getInstance().seekTo(0);
        if (getMixturePresenter() != null) {
            getMixturePresenter().unregisterListeners();
            VideoPlayerManager.getInstance().removeOnSeekPLayListener(this);
            if (scrollView != null) {
                scrollView.removeOnTouchPauseListener(this);
            }
        }
        super.onSupportInvisible();
    }

    /**
     * Visibility is checked again inside the runnable because it can change before the posted
     * scroll runs.
     */
    @Override
    public void onScroll(final double position) {
        if ((scrollView != null)&& isSupportVisible()) {
            scrollView.post(new Runnable() {
                @Override
                public void run() {
                    if (scrollView != null && isSupportVisible()) {
                        scrollView.scrollTo((int) position, 0);
                    }
                }
            });
        }
    }

    /**
     * The position is cast to int for seeking and clearSelection, so fractional parts are dropped;
     * the formatted time uses the full value.
     */
    @Override
    public void onPlaying(final double position) {
        Logger.log("onScroll2Seek time == " + position);
        if ((scrollView != null)&& isSupportVisible()) {
            handler.post(new Runnable() {
                @Override
                public void run() {
                    if (scrollView != null && isSupportVisible()) {
                        VideoPlayerManager.getInstance().seekTo((int) position);
                        String playString = Utils.formatSeconds(position);
                        if (!TextUtils.isEmpty(playString)) {
                            updateTimeText(playString);
                        }
                        if (getMixturePresenter().getTrackPresenter() != null) {
                            getMixturePresenter().getTrackPresenter().clearSelection((int) position);
                        }
                    }
                }
            });
        }
    }

    public void updateTimeText(String playString) {
        // Text is updated only while the fragment is visible.
        if (playTimeView != null && playTimeView != null &&isSupportVisible()) {
            playTimeView.setText(playString);
        }
    }
    /**
     * x and y become the canvas's left and top margins; this requires the canvas parent to supply
     * RelativeLayout.LayoutParams.
     */
    public void setCanvasLayout(int x,int y,int w,int h){
        Logger.log("x = " + x+" y = "+y+" w "+w+ " h "+h);
        if(coverageCanvas != null){
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)coverageCanvas.getLayoutParams();
            params.width = w;
            params.height = h;
            params.setMargins(x,y,0,0);
            coverageCanvas.setLayoutParams(params);
        }
    }
    public MosaicFragment getMixturePresenter() {
        return super.getModel() != null ?(MosaicFragment)super.getModel() : null;
    }

    @Override
    public void onScrollStarted(MixtureHVScrollView scrollView, int x, int y, int oldX, int oldY) {

    }

    /**
     * The seekbar always follows the strip offset; the timeline's playing time is updated from the
     * offset only while the player is not playing.
     */
    @Override
    public void onScrollChanged(MixtureHVScrollView scrollView, int x, int y, int oldX, int oldY) {
        if(rangeSeekbar != null){
            rangeSeekbar.onScrollChanged(scrollView, x, y, oldX, oldY);
        }
        if (getMixturePresenter() != null && getMixturePresenter().getScrollTimeline() != null && !VideoPlayerManager.getInstance().isPlayerPlaying()) {
            getMixturePresenter().getScrollTimeline().updatePlayingTime(x);
        }
    }

    /**
     * Forwards the seek position in seconds to the ScrollTimeline when a presenter and timeline
     * exist.
     */
    @Override
    public void onSeek(int seconds) {
        if (getMixturePresenter() != null) {
            if (getMixturePresenter().getScrollTimeline() != null) {
                getMixturePresenter().getScrollTimeline().updateScrollTime(seconds);
            }
        }
    }

    /**
     * Pauses only when getPlayState() returns 3; in any other state a touch leaves playback and
     * the icon unchanged.
     */
    @Override
    public void onTouchPause(MotionEvent event) {
        if(VideoPlayerManager.getInstance().getPlayState()== 3){
            VideoPlayerManager.getInstance().pause();
            resetPlayIcon();
        }
    }
}
