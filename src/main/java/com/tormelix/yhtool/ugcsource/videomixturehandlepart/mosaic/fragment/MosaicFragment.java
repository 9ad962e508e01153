/*
 * Connects the singleton video player and effect managers to the mosaic editing screen. It
 * registers itself as their progress, mixture, player-info and video-info listener, and turns
 * their callbacks into work on the hosting UgcEditMixtureFragment. Player positions flow through
 * enqueueAction into the time text, the track presenter and the scroll timeline, which onCreate
 * creates and the callbacks share. Filter callbacks look up a model by uuid in ModelManager and
 * either update its location or remove it. Registration is repeated in onCreate, attach and
 * registerListeners and undone in detach and unregisterListeners, so those sets must change
 * together.
 */
package com.tormelix.yhtool.ugcsource.videomixturehandlepart.mosaic.fragment;

import io.reactivex.Observable;
import io.reactivex.Observer;

import android.graphics.RectF;
import android.text.TextUtils;

import com.tormelix.middlesource.loaderline.GkLoaderFragment;
import com.tormelix.middlesource.loaderline.product.ProductFactory;
import com.tormelix.other.util.Logger;
import com.tormelix.other.util.ToastUtil;
import com.tormelix.yhtool.ugcsource.editor.UgcCache;
import com.tormelix.yhtool.ugcsource.model.core.Model;
import com.tormelix.yhtool.ugcsource.model2.ModelManager;
import com.tormelix.yhtool.ugcsource.model2.RxHelper;
import com.tormelix.yhtool.ugcsource.overlay.VideoEffectManager;
import com.tormelix.yhtool.ugcsource.overlay.VideoPlayerManager;
import com.tormelix.yhtool.ugcsource.util.Utils;
import com.tormelix.yhtool.ugcsource.videomixturehandlepart.view.track.SecondaryTrackPresenter;
import com.tormelix.yhtool.ugcsource.videomixturehandlepart.view.track.TrackPresenter;
import com.tormelix.yhtool.ugcsource.videomixturehandlepart.view.range.ScrollTimeline;
import com.tormelix.yhtool.ugcsource.view.framecanvas.ImageLinearLayout;

/**
 * Each callback that touches the host checks getFragment for null first, because the managers can
 * call back while no host is attached.
 */
public class MosaicFragment extends ProductFactory implements  VideoPlayerManager.MixtureChangedListener, VideoPlayerManager.PlayerInfoListener,
        VideoPlayerManager.PlayProgressListener, VideoEffectManager.VideoInfoListener {

    /**
     * Resolved per instance, so a subclass reports its own simple name.
     */
    public final String tag = getClass().getSimpleName();

    private TrackPresenter trackPresenter; // 轨道 presenter
    /**
     * Scrolled to each position reported in onProgress, and exposed to the host through
     * getScrollTimeline.
     */
    private ScrollTimeline scrollTimeline;

    @Override
    public void onCreate() {
        super.onCreate();
        // The presenter and timeline are created before the listeners below are registered, so
        // early progress callbacks already find them set.
        trackPresenter = new SecondaryTrackPresenter();
        scrollTimeline = new ScrollTimeline();
        // The scale is read from the cached transform once, at init; later changes to pxPerMs are
        // not applied to this timeline.
        scrollTimeline.setScale(UgcCache.getInstance().transform.pxPerMs);
        // These four registrations happen before any host is attached, so callbacks that need the
        // fragment fall through their null checks until attach runs.
        VideoEffectManager.getInstance().setVideoInfoListener(this);
        VideoPlayerManager.getInstance().setOnPlayProgressListener(this);
        VideoPlayerManager.getInstance().setOnMixtureChangedListener(this);
        VideoPlayerManager.getInstance().setPlayerInfoListener(this);
    }

    @Override
    public void attach(GkLoaderFragment mFragment) {
        VideoEffectManager.getInstance().setVideoInfoListener(this);
        VideoPlayerManager.getInstance().setOnPlayProgressListener(this);
        VideoPlayerManager.getInstance().setOnMixtureChangedListener(this);
        VideoPlayerManager.getInstance().setPlayerInfoListener(this);
        super.attach(mFragment);
    }

    @Override
    public void detach() {
        // Listeners are removed before super.detach, the reverse of attach, where they are set
        // before super.attach.
        VideoEffectManager.getInstance().removeVideoInfoListener(this);
        VideoPlayerManager.getInstance().removeOnPlayProgressListener(this);
        VideoPlayerManager.getInstance().removeOnMixtureChangedListener(this);
        VideoPlayerManager.getInstance().removePlayerInfoListener(this);
        super.detach();
    }

    @Override
    public void refresh() {
        super.refresh();
    }

    @Override
    public GkLoaderFragment getFragment() {
        return super.getFragment();
    }

    @Override
    public void onInitialized(final int code) {
    }

    @Override
    public void onPrepared(int totalTime, int frameNumber) {
    }

    @Override
    public void onStopped() {
    }

    @Override
    public void onComplete(int code) {
        // The host is cast with no instanceof check, so it must be a UgcEditMixtureFragment
        // whenever playback completes.
        if (getFragment() != null){
            ((UgcEditMixtureFragment)getFragment()).resetPlayIcon();
        }
    }

    @Override
    public void onProgress(double timeProgress) {

    }

    @Override
    public boolean onFailed(int errorCode, int flags) {
        // 提示后直接退出
        if (getFragment() != null){
            // Shows the toast and then finishes the host activity; false is returned whether or
            // not a host was present.
            ToastUtil.show(getFragment().getContext(),"视频播放出错");
            getFragment().getActivity().finish();
        }
        return false;

    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onFailed() {
    }

    @Override
    public void onPlayerViewChanged(int videoWidth, int videoHeight) {

    }

    @Override
    public void onVideoInViewChanged(final int left,final int top,final int videoWidth,final int videoHeight) {
        // The offset goes to the effect manager at once, while the canvas layout is deferred
        // through the host's action queue; with no mixture fragment attached, only the offset
        // changes.
        VideoEffectManager.getInstance().setOffset(left, top);
        GkLoaderFragment fragment = getFragment();
        if (fragment != null && fragment instanceof UgcEditMixtureFragment){
            final UgcEditMixtureFragment mixtureFragment = (UgcEditMixtureFragment) fragment;
            mixtureFragment.enqueueAction(new Runnable() {
                @Override
                public void run() {
                    if (mixtureFragment != null){
                        mixtureFragment.setCanvasLayout(left, top, videoWidth, videoHeight);
                    }
                }
            });
        }
    }

    @Override
    public void onProgress(int playerId, final int position) {
        // 根据当前时间 更新 track , Bottom , TimeLine 从而显示相应的效果 播放器 + overlay

        final UgcEditMixtureFragment mixtureFragment = getMixtureFragment();
        // The time is formatted on the callback thread and captured, so the queued action shows
        // this exact position; an empty result skips the text, track and timeline updates alike.
        final String time = Utils.formatSeconds(position);
        // Nothing is posted while the fragment is not visible.
        if (mixtureFragment != null && mixtureFragment.isSupportVisible() && !TextUtils.isEmpty(time)) {
            // Text, track selection and timeline scroll are deferred through enqueueAction rather
            // than run inside the player callback.
            mixtureFragment.enqueueAction(new Runnable() {
                @Override
                public void run() {
                    if (mixtureFragment != null){
                        mixtureFragment.updateTimeText(time);
                        // Text, track selection and timeline scroll change in one queued action,
                        // so all three show the same position.
                        if (trackPresenter != null) trackPresenter.clearSelection(position);
                        if (scrollTimeline != null) scrollTimeline.updateScrollTime(position);
                    }
                }
            });
        }
    }

    /**
     * Feeds the image layout's mixture observer from two index streams built with the cached
     * frameCount, which is read when this is called.
     */
    public void bindImageLayout(ImageLinearLayout imageLayout) {
        Observer seamlessObserver = imageLayout.getImageMixtureObserver();

        Observable draftObservable = imageLayout.createMixtureIndexObservable(UgcCache.getInstance().transform.frameCount);
        Observable waterMarkObservable = imageLayout.createMixtureIndexObservable(UgcCache.getInstance().transform.frameCount);

        // RxHelper joins the two streams with onErrorResumeWith, and the result is bound to the
        // host fragment's lifecycle before any scheduler is applied.
        Observable onErrorResume = RxHelper.getInstance().onErrorResumeWith(draftObservable, waterMarkObservable);
        // Subscription work runs on the io scheduler and the observer receives items on the
        // Android main thread.
        RxHelper.getInstance().bindLifecycle(onErrorResume, getFragment())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(seamlessObserver);
    }

    // 得到Fragment
    public UgcEditMixtureFragment getMixtureFragment(){
        GkLoaderFragment fragment = getFragment();
        // A null host yields null, which onProgress tests before use; any other host is cast
        // directly.
        return fragment != null ? (UgcEditMixtureFragment) fragment : null;
    }

    @Override
    public void onFilterProc(final int uuid, int eType, int eChannel, int action, RectF rectOrigin, RectF rectResult) {
        // Returns early when there is no host or no model for uuid. Only models of type 2 are
        // handled: eType 0 leads to location updates, and every other eType leads to selection or
        // removal.
        if (getFragment() == null) return;

        Model model = ModelManager.getInstance().getModel(uuid);
        if (model == null) return;
        int modelType = model.getModelType();
        UgcCache.Transform transform = UgcCache.getInstance().transform;

        if (modelType == 2) {
            // Both rectangles are dereferenced here, so they must be non-null for type-2 models.
            Logger.log("filterProc == " + uuid + " " + eType + " " +eChannel + " " + action + "   rectResult == " +  rectOrigin.toString() + " " +rectResult.toString());

            if (eType == 0) {
                if (action == 1) {
                    // Actions 1 and 2 both store rectResult as the model's location; any other
                    // action under eType 0 changes nothing.
                    ModelManager.getInstance().updateLocation(rectResult , uuid);
                } else if (action == 2) {
                    // 更新
                    ModelManager.getInstance().updateLocation(rectResult , uuid);
                }
            } else {

                if (action == 1) {
                    // The highlight is queued on the host, while removeModel runs at once on the
                    // callback thread.
                    getFragment().enqueueAction(new Runnable() {
                        @Override
                        public void run() {
                            trackPresenter.highlightSelected(uuid);
                        }
                    });
                    ModelManager.getInstance().removeModel(uuid);

                } else if (action == 2) {

                } else if (action == 3) {
                    // Action 3 removes the model without touching the track; action 2 and any
                    // other value leave it in place.
                    ModelManager.getInstance().removeModel(uuid);
                }
            }
        }
    }

    /**
     * Null until onCreate has run.
     */
    public TrackPresenter getTrackPresenter() {
        return trackPresenter;
    }

    /**
     * Null until onCreate has run.
     */
    public ScrollTimeline getScrollTimeline() {
        return scrollTimeline;
    }

    /**
     * Removes the same listeners as detach, but does not call super.detach, so the host stays
     * attached while callbacks are off.
     */
    public void unregisterListeners() {
        VideoEffectManager.getInstance().removeVideoInfoListener(this);
        VideoPlayerManager.getInstance().removeOnPlayProgressListener(this);
        VideoPlayerManager.getInstance().removeOnMixtureChangedListener(this);
        VideoPlayerManager.getInstance().removePlayerInfoListener(this);
    }

    /**
     * Adds the four listeners again without attaching a host; pair with unregisterListeners.
     */
    public void registerListeners() {
        VideoEffectManager.getInstance().setVideoInfoListener(this);
        VideoPlayerManager.getInstance().setOnPlayProgressListener(this);
        VideoPlayerManager.getInstance().setOnMixtureChangedListener(this);
        VideoPlayerManager.getInstance().setPlayerInfoListener(this);
    }
}
