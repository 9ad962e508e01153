/*
 * Connects the subtitle-editing fragment to the shared VideoPlayerManager and VideoEffectManager
 * singletons and forwards their events to the fragment's UI. It owns a PrimaryTrackPresenter and a
 * ScrollTimeline, both created in onCreate. On each playback progress tick it formats the time and
 * queues an action on the fragment that updates the play-time text, the track and the timeline.
 * Gesture events from the effect layer (onFilterProc) move or remove type 1 models in
 * ModelManager. Listeners are registered in onCreate and onViewAttached and removed in
 * onViewDetached, and addListeners and removeListeners do the same on demand.
 */
package com.tormelix.yhtool.ugcsource.videomixturehandlepart.subtitle.fragment;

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
import com.tormelix.yhtool.ugcsource.videomixturehandlepart.view.range.ScrollTimeline;
import com.tormelix.yhtool.ugcsource.videomixturehandlepart.view.track.PrimaryTrackPresenter;
import com.tormelix.yhtool.ugcsource.videomixturehandlepart.view.track.TrackPresenter;
import com.tormelix.yhtool.ugcsource.view.framecanvas.ImageLinearLayout;

public class SubtitleFragmentPresenter extends ProductFactory implements VideoPlayerManager.MixtureChangedListener,
        VideoPlayerManager.PlayerInfoListener,
        VideoPlayerManager.PlayProgressListener,
        VideoEffectManager.VideoInfoListener {

    /**
     * Simple name of the runtime class, so a subclass reports its own name rather than this one.
     */
    public final String tag = getClass().getSimpleName();
    /**
     * Created in onCreate and exposed through getTrackPresenter; the progress callback skips it
     * while it is still null.
     */
    private TrackPresenter trackPresenter;
    private ScrollTimeline timelinePresenter;

    @Override
    public void onCreate() {
        super.onCreate();
        trackPresenter = new PrimaryTrackPresenter();
        timelinePresenter = new ScrollTimeline();
        // Registers for effect, progress, mixture and player-info callbacks as soon as the
        // presenter is created, before any view is attached.
        VideoEffectManager.getInstance().setVideoInfoListener(this);
        VideoPlayerManager.getInstance().setOnPlayProgressListener(this);
        VideoPlayerManager.getInstance().setOnMixtureChangedListener(this);
        VideoPlayerManager.getInstance().setPlayerInfoListener(this);
    }

    @Override
    public void onViewAttached(GkLoaderFragment fragment) {
        Logger.log("onViewAttached  ");
        // Re-registers on every attach, restoring the listeners that onViewDetached removed, and
        // does so before super.onViewAttached runs.
        VideoEffectManager.getInstance().setVideoInfoListener(this);
        VideoPlayerManager.getInstance().setOnPlayProgressListener(this);
        VideoPlayerManager.getInstance().setOnMixtureChangedListener(this);
        VideoPlayerManager.getInstance().setPlayerInfoListener(this);
        super.onViewAttached(fragment);
    }

    @Override
    public void onViewDetached() {
        Logger.log("onViewDetached  ");
        // Unregisters all four callbacks so the managers stop calling into this presenter while no
        // view is attached.
        VideoEffectManager.getInstance().removeVideoInfoListener(this);
        VideoPlayerManager.getInstance().removeOnPlayProgressListener(this);
        VideoPlayerManager.getInstance().removeOnMixtureChangedListener(this);
        VideoPlayerManager.getInstance().removePlayerInfoListener(this);
        super.onViewDetached();
    }

    @Override
    public void onDestroyed() {
        Logger.log("onDestroyed  ");
        super.onDestroyed();
    }

    @Override
    public GkLoaderFragment getFragment() {
        return super.getFragment();
    }

    @Override
    public void onInitialized(int surfaceId) {

    }

    @Override
    public void onPrepared(int surfaceId, int duration) {

    }

    @Override
    public void onProgress(double progress) {

    }

    /**
     * Returns early when there is no fragment, it is not visible, or the formatted time is
     * empty. Otherwise the text, track and timeline updates go through enqueueAction.
     */
    @Override
    public void onProgress(int surfaceId, int position) {
        final UgcEditSubtitleFragment subtitleFragment = getSubtitleFragment();
        // The position captured here is reused unchanged for the text, the track selection and the
        // timeline scroll inside the queued action.
        final String text = Utils.formatSeconds(position);
        if (subtitleFragment == null || !subtitleFragment.isSupportVisible() || TextUtils.isEmpty(text)) {
            return;
        }
        // The work runs when the fragment executes its queued action, so trackPresenter and
        // timelinePresenter are read at that moment, not when the callback fired.
        subtitleFragment.enqueueAction(new Runnable() {
            @Override
            public void run() {
                if (subtitleFragment != null) {
                    subtitleFragment.setPlayTimeText(text);
                    if (trackPresenter != null) {
                        trackPresenter.clearSelection(position);
                    }
                    if (timelinePresenter != null) {
                        timelinePresenter.updateScrollTime(position);
                    }

                }
            }
        });

    }

    @Override
    public void onComplete(int surfaceId) {
        // Calls resetPlayIcon on the fragment when playback of the surface completes; nothing
        // happens if no fragment is attached.
        if (getFragment() != null) {
            ((UgcEditSubtitleFragment) getFragment()).resetPlayIcon();
        }
    }

    @Override
    public boolean onFailed(int surfaceId, int duration) {
        // On a playback failure it shows a toast and finishes the hosting activity; it returns
        // false whether or not a fragment was attached.
        if (getFragment() != null) {
            ToastUtil.show(getFragment().getContext(), "视频播放出错");
            getFragment().getActivity().finish();
        }
        return false;
    }

    @Override
    public void onCompleted() {

    }

    @Override
    public void onStopped() {

    }

    @Override
    public void onFailed() {

    }

    @Override
    public void onPlayerViewChanged(int contentWidth, int contentHeight) {

    }

    @Override
    public void onVideoInViewChanged(final int offsetX, final int offsetY, final int contentWidth, final int contentHeight) {
        // The offset reaches VideoEffectManager before the fragment check, so the effect layer is
        // updated even with no subtitle fragment attached; only the canvas bounds depend on the
        // fragment.
        VideoEffectManager.getInstance().setOffset(offsetX, offsetY);
        GkLoaderFragment fragment = getFragment();
        if (fragment == null || !(fragment instanceof UgcEditSubtitleFragment)) {
            return;
        }
        final UgcEditSubtitleFragment subtitleFragment = (UgcEditSubtitleFragment) fragment;
        if (subtitleFragment != null) {
            // Canvas bounds are applied through the fragment's action queue, using the offsets and
            // content size that the player reported.
            subtitleFragment.enqueueAction(new Runnable() {
                @Override
                public void run() {
                    subtitleFragment.setCanvasBounds(offsetX, offsetY, contentWidth, contentHeight);
                }
            });
        }
    }


    public void subscribeMixture(ImageLinearLayout canvasView) {

        // Both index observables are built from the same viewport frame count and combined by
        // RxHelper.onErrorResumeWith. The result is bound to the fragment's lifecycle, subscribed
        // on the io scheduler and observed on the Android main thread, so the canvas observer
        // receives items on the UI thread.
        Observer imageMixtureObserver = canvasView.getImageMixtureObserver();
        Observable firstSource = canvasView.createMixtureIndexObservable(UgcCache.getInstance().viewport.frameCount);
        Observable secondSource = canvasView.createMixtureIndexObservable(UgcCache.getInstance().viewport.frameCount);
        Observable imageLayerSource = RxHelper.getInstance().onErrorResumeWith(firstSource, secondSource);

        RxHelper.getInstance().bindLifecycle(imageLayerSource, getFragment())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io()).observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(imageMixtureObserver);

    }

    public UgcEditSubtitleFragment getSubtitleFragment() {
        // Returns null when no fragment is attached; otherwise it casts the attached fragment to
        // UgcEditSubtitleFragment.
        GkLoaderFragment fragment = getFragment();
        return fragment != null ? (UgcEditSubtitleFragment) fragment : null;
    }


    @Override
    public void onFilterProc(final int surface, final int action, final int motion, final int state,
                             RectF absRect, RectF thisRect) {
        if (getFragment() == null) {
            return;
        }
        // Events for surfaces that have no model in ModelManager are dropped.
        Model model = ModelManager.getInstance().getModel(surface);
        if (model == null) {
            return;
        }
        int modelType = model.getModelType();
        final UgcCache.Transform legacyTransform = UgcCache.getInstance().transform;
        // Only type 1 models are handled. PrimaryTrackPresenter.configureModel sets that type,
        // while SecondaryTrackPresenter's type 2 models fall through untouched.
        if (modelType == 1) {
            Logger.log("filterProc == " + surface + " " + action + " " + motion + " " + state + "   rectResult == " + absRect.toString() + " " + thisRect.toString());
            // action 0 moves the model; otherwise state 1 removes it
            if (action == 0) {
                // States 1 and 2 both store thisRect as the model's new location; any other state
                // under action 0 does nothing.
                if (state == 1) {
                    ModelManager.getInstance().updateLocation(thisRect, surface);
                } else if (state == 2) {
                    ModelManager.getInstance().updateLocation(thisRect, surface);
                }
            } else if (state == 1) {
                // The track update is queued on the fragment, while removeModel runs at once, so
                // the model is already gone from ModelManager before the queued highlightSelected
                // executes.
                getFragment().enqueueAction(new Runnable() {
                    @Override
                    public void run() {
                        trackPresenter.highlightSelected(surface);
                    }
                });
                ModelManager.getInstance().removeModel(surface);
            }
        }
    }


    /**
     * Returns the presenter created in onCreate, or null before onCreate has run.
     */
    public TrackPresenter getTrackPresenter() {
        return trackPresenter;
    }

    public ScrollTimeline getTimelinePresenter() {
        return timelinePresenter;
    }

    /**
     * Performs the same four removals as onViewDetached, for callers that need to pause callbacks
     * without a detach; addListeners restores them.
     */
    public void removeListeners() {
        VideoEffectManager.getInstance().removeVideoInfoListener(this);
        VideoPlayerManager.getInstance().removeOnPlayProgressListener(this);
        VideoPlayerManager.getInstance().removeOnMixtureChangedListener(this);
        VideoPlayerManager.getInstance().removePlayerInfoListener(this);
    }

    public void addListeners() {
        VideoEffectManager.getInstance().setVideoInfoListener(this);
        VideoPlayerManager.getInstance().setOnPlayProgressListener(this);
        VideoPlayerManager.getInstance().setOnMixtureChangedListener(this);
        VideoPlayerManager.getInstance().setPlayerInfoListener(this);
    }
}
