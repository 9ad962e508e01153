/*
 * Relays video player events to the preview fragment. It registers itself as the
 * VideoPlayerManager info listener in onCreate, onViewAttached and attachPlayerListener, and
 * removes itself in onDestroyed and detachPlayerListener. Playback starts on prepare and restarts
 * on completion only while the fragment is visible, and a playback failure shows a toast and
 * finishes the host activity.
 */
package com.tormelix.yhtool.ugcsource.videopreviewpart.fragment;

import com.tormelix.middlesource.loaderline.GkLoaderFragment;
import com.tormelix.other.util.Logger;
import com.tormelix.other.util.ToastUtil;
import com.tormelix.yhtool.ugcsource.overlay.VideoPlayerManager;

public class UgcPreviewPresenter extends com.tormelix.middlesource.loaderline.product.ProductFactory implements VideoPlayerManager.PlayerInfoListener {

    public final String tag = this.getClass().getSimpleName();

    /**
     * Set to true only when prepare arrives while the fragment is visible; nothing in this class
     * resets it.
     */
    public boolean playerPrepared = false;

    @Override
    public void onCreate() {
        super.onCreate();

        VideoPlayerManager.getInstance().setPlayerInfoListener(this);
    }

    @Override
    public void onViewAttached(GkLoaderFragment uplineFragment) {
        Logger.log("--onViewAttached");

        VideoPlayerManager.getInstance().setPlayerInfoListener(this);
        super.onViewAttached(uplineFragment);
    }

    @Override
    public void onViewDetached() {
        Logger.log("--onViewDetached");
        super.onViewDetached();
    }

    @Override
    public void onDestroyed() {
        Logger.log("--onDestroyed");

        VideoPlayerManager.getInstance().removePlayerInfoListener(this);
        super.onDestroyed();
    }

    @Override
    public GkLoaderFragment getFragment() {
        return super.getFragment();
    }

    @Override
    public void onInitialized(int success) {

    }

    @Override
    public void onPrepared(int width, int height) {
        Logger.log("onPlayPrepared");
        // A prepare that arrives while the fragment is hidden is not played here; the fragment's
        // onSupportVisible starts a ready, idle player instead.
        if ((getFragment() != null) && getFragment().isSupportVisible()) {
            playerPrepared = true;
            VideoPlayerManager.getInstance().play();
        }
    }

    @Override
    public void onComplete(int count) {
        Logger.log("onPlayComplete");
        // Loops the clip: each completion restarts play when the fragment is visible and the
        // player is ready.
        if ((getFragment() != null) && getFragment().isSupportVisible() && VideoPlayerManager.getInstance().isReady()) {
            VideoPlayerManager.getInstance().play();
        }
    }

    @Override
    public boolean onFailed(int what, int extra) {
        // With no fragment attached, no toast shows and false is still returned.
        if (getFragment() != null) {
            ToastUtil.show(getFragment().getContext(), "视频播放出错");
            getFragment().getActivity().finish();
        }
        return false;
    }

    public void detachPlayerListener() {
        VideoPlayerManager.getInstance().removePlayerInfoListener(this);
    }

    public void attachPlayerListener() {
        VideoPlayerManager.getInstance().setPlayerInfoListener(this);
    }

}
