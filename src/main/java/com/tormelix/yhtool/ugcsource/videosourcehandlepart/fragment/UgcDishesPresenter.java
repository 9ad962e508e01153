/*
 * Presenter for the trimming screen: it owns the TimeSelector, listens to the shared video player,
 * and starts the frame preview animation. The player listener is set on create, on attach and when
 * the screen is shown, and removed on detach or when it is hidden. Its callbacks restart playback
 * on prepare and on completion, and close the screen on failure. updatePreview reads loadedCount
 * and metrics.steps from UgcCache, so it has to follow the selector refresh.
 */
package com.tormelix.yhtool.ugcsource.videosourcehandlepart.fragment;

import io.reactivex.Observable;
import io.reactivex.Observer;

import com.tormelix.middlesource.loaderline.GkLoaderFragment;
import com.tormelix.middlesource.loaderline.product.ProductFactory;
import com.tormelix.other.util.ToastUtil;
import com.tormelix.yhtool.ugcsource.editor.UgcCache;
import com.tormelix.yhtool.ugcsource.model2.RxHelper;
import com.tormelix.yhtool.ugcsource.overlay.VideoPlayerManager;
import com.tormelix.yhtool.ugcsource.videosourcehandlepart.timecut.TimeSelector;
import com.tormelix.yhtool.ugcsource.view.framecanvas.ImageLinearLayout;

public class UgcDishesPresenter extends ProductFactory implements VideoPlayerManager.PlayerInfoListener {

    public final String tag = this.getClass().getSimpleName();
    private TimeSelector timeSelector;

    @Override
    public void onCreate() {
        super.onCreate();
        // Each onCreate replaces the selector, so callers must fetch it again afterwards rather
        // than hold on to an old one.
        timeSelector = new TimeSelector();
        VideoPlayerManager.getInstance().setPlayerInfoListener(this);
    }


    @Override
    public void onViewAttached(GkLoaderFragment fragment) {
        //注册监听
        VideoPlayerManager.getInstance().setPlayerInfoListener(this);
        super.onViewAttached(fragment);
    }

    @Override
    public void onViewDetached() {
        //解绑
        VideoPlayerManager.getInstance().removePlayerInfoListener(this);
        super.onViewDetached();
    }

    @Override
    public void onDestroyed() {
        super.onDestroyed();
    }


    /**
     * 返回view视图的管理
     */
    @Override
    public GkLoaderFragment getFragment() {
        return super.getFragment();
    }


    @Override
    public void onInitialized(int duration) {
    }

    @Override
    public void onPrepared(int width, int height) {
        // Starts playback as soon as the clip is prepared, unless the fragment is gone or the
        // player is already playing.
        if (null != getFragment() && !VideoPlayerManager.getInstance().isPlayerPlaying()) {
            VideoPlayerManager.getInstance().play();
        }
    }

    @Override
    public void onComplete(int previous) {
        // Restarts on completion only while the fragment is visible and the player is ready.
        if (null != getFragment() && getFragment().isSupportVisible()) {
            if (VideoPlayerManager.getInstance().isReady()) {
                VideoPlayerManager.getInstance().play();
            }
        }
    }

    @Override
    public boolean onFailed(int percent, int total) {
        // Any failure shows a toast and closes the host activity; the method returns false in
        // every case.
        if (null != getFragment()) {
            ToastUtil.show(getFragment().getContext(), "视频播放出错");
            getFragment().getActivity().finish();
        }
        return false;
    }

    /**
     * 下面才是对数据的具体操作
     * 以下向view返回参数供view使用
     */


    public void unregisterListener() {
        VideoPlayerManager.getInstance().removePlayerInfoListener(this);
    }


    public void registerListener() {
        VideoPlayerManager.getInstance().setPlayerInfoListener(this);
    }

    public void updatePreview(ImageLinearLayout linearLayout) {
        // Nothing happens without a layout or an attached fragment.
        if (null == linearLayout || null == getFragment()) {
            return;
        }

        // The count is cast before the division by 1000, so the seconds keep their fraction:
        // 61500 gives 61.5, and with 20 steps the delay is 3.075.
        double delay = ((double) UgcCache.getInstance().state.loadedCount / 1000) / UgcCache.getInstance().metrics.steps;

        Observer observer = linearLayout.createScaledObserver(delay);
        Observable scaled = linearLayout.createTimedScaleObservable(UgcCache.getInstance().metrics.steps, delay);

        Observable scaled2 = linearLayout.createTimedScaleObservable(UgcCache.getInstance().metrics.steps, delay);
        // A second observable, built with the same steps and delay, is combined with the first
        // through onErrorResumeWith.
        Observable scaled3 = RxHelper.getInstance().onErrorResumeWith(scaled, scaled2);

        // The chain is first wrapped by bindLifecycle with the fragment; work is subscribed on the
        // io scheduler and the observer receives items on the Android main thread, so it can
        // update the layout.
        RxHelper.getInstance().bindLifecycle(scaled3, getFragment())
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .observeOn(io.reactivex.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(observer);
    }

    public TimeSelector getTimeSelector() {
        return timeSelector;
    }
}
