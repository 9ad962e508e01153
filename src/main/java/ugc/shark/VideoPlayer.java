/*
 * Plays one local video into a TextureView taken from a UgcEditor and keeps the editor's time
 * labels, cover scroll and uploader items in step. bindController must run first: it installs the
 * surface listener, and the MediaPlayer and its Surface exist only from texture availability until
 * texture destruction or a player error. While playing, TickHandler polls every 10 ms to scroll
 * the cover and refresh the position; play and pause start and stop that loop and swap the button
 * icon.
 */
package ugc.shark;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.lorvidor.pj.R;

import java.io.File;
import java.io.IOException;
import java.lang.ref.WeakReference;

import uhuh.ugc.shark.view.HorizontalScrollViewExt;

public class VideoPlayer {
	private TextureView textureView;
	private Context context;

	private MediaPlayer player;

	private String path;

	private TextView durationView;
	private TextView positionView;
	private UgcEditor controller;
	private HorizontalScrollViewExt scrollView;
	private ImageView playButton;

	private PlayState state = PlayState.idle;

	private TickHandler handler;

	/**
	 * Created over the texture in prepareSurface and released together with the player in release
	 * or on error.
	 */
	Surface surface;

	public VideoPlayer(Context context, String path) {
		this.context = context;
		this.path = path;
		handler = new TickHandler(this);

	}

	public void bindController(UgcEditor controller) {
		this.controller = controller;
		this.bindTextureView(controller.getTextureView());
		this.bindScrollView(controller.getScrollView());
		this.bindTimeViews(controller.getTitleView(), controller.getTimeView());
		this.bindPlayButton(controller.getCoverView());
	}

	private void bindTextureView(TextureView textureView) {
		this.textureView = textureView;
		this.textureView.setSurfaceTextureListener(surfaceListener);
	}

	private void bindTimeViews(TextView durationView, TextView positionView) {
		this.durationView = durationView;
		this.positionView = positionView;
	}

	private void bindScrollView(HorizontalScrollViewExt scrollView) {
		this.scrollView = scrollView;
	}

	private void bindPlayButton(ImageView playButton) {
		this.playButton = playButton;
	}

	public void seekTo(int msec) {
		try {
			if (player != null) {
				player.seekTo(msec);
			}
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}

	}

	/**
	 * The Surface is released only when a player existed. Ticking stops and state returns to idle
	 * either way, and a later prepareSurface builds a fresh player.
	 */
	public void release() {
		try {
			if (player != null) {
				if (player.isPlaying()) {
					player.pause();
				}
				player.release();
				player = null;
				if (surface != null) {
					surface.release();
					surface = null;
				}
			}
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}

		if (handler != null) {
			handler.stopTicking();
		}

		this.state = PlayState.idle;
	}

	/**
	 * Resets the uploader's items before starting. With no player or no bound controller the
	 * exception is printed and the icon and state stay as they were.
	 */
	public void play() {
		try {
			controller.getUploader().resetItems();
			player.start();
			this.handler.startTicking();
			this.playButton.setImageResource(R.drawable.ugc_fin_edit_icon_pause);
			this.state = PlayState.playing;
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
	}

	public void pause() {
		try {
			if (player != null && player.isPlaying()) {
				player.pause();
			}
			this.handler.stopTicking();
			this.playButton.setImageResource(R.drawable.ugc_fin_edit_icon_play);
			this.state = PlayState.pause;
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
	}

	private void updateDurationText(int end) {
		durationView.setText(SharkCacheFiles.formatTime(end));
	}

	/**
	 * Loads and synchronously prepares a new file in the existing player; the path field is left
	 * unchanged, so a new texture makes prepareSurface load the constructor path again.
	 */
	public void setVideoPath(String path) {
		try {
			if (player != null && context != null && !TextUtils.isEmpty(path)) {
				player.reset();
				player.setDataSource(context, Uri.fromFile(new File(path)));
				player.prepare();
			}
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
	}

	public void setOnSeekCompleteListener(MediaPlayer.OnSeekCompleteListener onSeekCompleteListener) {
		player.setOnSeekCompleteListener(onSeekCompleteListener);
	}

	private TextureView.SurfaceTextureListener surfaceListener = new TextureView.SurfaceTextureListener() {
		@Override
		public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int i, int i1) {
			prepareSurface(surfaceTexture);
		}

		@Override
		public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int i, int i1) {

		}

		@Override
		public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
			// Returning true lets the TextureView release the SurfaceTexture itself once the
			// player is torn down.
			release();
			return true;
		}

		@Override
		public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {

		}
	};

	/**
	 * On first use builds the player and a Surface over the texture; otherwise resets the player
	 * for reuse. Listeners are set every time, and with a null path neither a data source nor
	 * prepare is issued. Only IOException is caught here.
	 */
	private void prepareSurface(SurfaceTexture surfaceTexture) {
		try {
			if (player == null) {
				player = new MediaPlayer();
				if (surface != null) {
					surface.release();
				}
				surface = new Surface(surfaceTexture);
				player.setSurface(surface);
			} else {
				player.reset();
			}

			if (this.path != null) {
				player.setDataSource(this.context, Uri.fromFile(new File(path)));
			}

			player.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
				@Override
				public void onPrepared(MediaPlayer mediaPlayer) {
					updateDurationText(VideoPlayer.this.player.getDuration());
					VideoPlayer.this.seekTo(1);
					VideoPlayer.this.videoWidth = VideoPlayer.this.player.getVideoWidth();
					VideoPlayer.this.videoHeight = VideoPlayer.this.player.getVideoHeight();
					RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) VideoPlayer.this.textureView.getLayoutParams();
					int width = VideoPlayer.this.textureView.getWidth();
					int height = VideoPlayer.this.textureView.getHeight();
					// Example: a 1080x1920 video in a view 540 wide gives ratio1 2.0, so the view
					// is resized to 540x960 and videoWidth and videoHeight keep that displayed
					// size.
					float ratio1 = ((float) VideoPlayer.this.videoWidth) / width;
					float ratio2 = ((float) VideoPlayer.this.videoHeight) / height;
					// Both sides are scaled by the width ratio so the video fills the view's width and keeps its aspect ratio
					VideoPlayer.this.videoWidth = (int) Math.ceil(((float) VideoPlayer.this.videoWidth) / ratio1);
					VideoPlayer.this.videoHeight = (int) Math.ceil(((float) VideoPlayer.this.videoHeight) / ratio1);
					layoutParams.width = VideoPlayer.this.videoWidth;
					layoutParams.height = VideoPlayer.this.videoHeight;
					VideoPlayer.this.textureView.setLayoutParams(layoutParams);

					// Alignment waits 100 ms on the tick handler, after setLayoutParams has
					// requested a new layout.
					VideoPlayer.this.handler.postDelayed(new Runnable() {
						@Override
						public void run() {
							controller.getUploader().alignAssLayoutTo(VideoPlayer.this.textureView);
						}
					}, 100);
				}

			});
			// At the end playback is paused, rewound and the cover scrolled back to zero; it
			// starts again when the controller reports it is playing.
			player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
				@Override
				public void onCompletion(MediaPlayer mediaPlayer) {
					VideoPlayer.this.pause();
					VideoPlayer.this.seekTo(0);
					VideoPlayer.this.controller.getCoverSetter().scrollTo(0.0F);
					VideoPlayer.this.updatePosition();
					if (VideoPlayer.this.controller.isPlaying()) {
						VideoPlayer.this.play();
					}
				}
			});
			player.setOnErrorListener(new MediaPlayer.OnErrorListener() {
				@Override
				public boolean onError(MediaPlayer mediaPlayer, int i, int i1) {
					// Tears down player and Surface so a later prepareSurface builds new ones.
					// Returning true marks the error handled, so the completion listener is not
					// called.
					VideoPlayer.this.player.reset();
					VideoPlayer.this.player.release();
					VideoPlayer.this.player = null;
					if (VideoPlayer.this.surface != null) {
						VideoPlayer.this.surface.release();
						VideoPlayer.this.surface = null;
					}
					VideoPlayer.this.controller.showError(-1);
					return true;
				}
			});

			if (this.path != null) {
				player.prepare();
			}

		} catch (IOException e) {
			ThrowableExtension.printStackTrace(e);
		}

	}

	public int getDuration(){
		try {
			if (player != null) {
				return player.getDuration();
			}
		} catch (Exception ex) {
			ThrowableExtension.printStackTrace(ex);
		}
		return 0;
	}

	public int getCurrentPosition() {
		try {
			if (this.player != null) {
				return this.player.getCurrentPosition();
			}
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
		return 0;
	}

	/**
	 * target is an offset in milliseconds from the current position; the result is clamped to
	 * 0..duration, so at 4000 a target of -5000 seeks to 0.
	 */
	public void seekBy(float target) {
		try {
			int position = Math.round(this.getCurrentPosition() + target);
			if (position < 0) {
				position = 0;
			} else if (position > this.getDuration()) {
				position = this.getDuration();
			}
			this.player.seekTo(position);
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}

	}

	public int videoWidth = 0;
	public int videoHeight = 0;

	public void onPlayVideoClick(View v) {
		if (this.state == PlayState.playing) {
			this.pause();
		} else {
			this.play();
		}
	}

	public void updatePosition() {
		int position = this.getCurrentPosition();
		String timePosition = SharkCacheFiles.formatTime(position);
		this.positionView.setText(timePosition);
		// Position 3000 of 12000 gives 0.25; with duration 0 the float division gives NaN or
		// infinity instead of throwing.
		float ratio = ((float) position) / this.getDuration();
		// Both branches update item visibility; only while uploading is the scale ratio set too.
		if (this.controller.isUploading()){
			this.controller.setScaleRatio(ratio);
			this.controller.getUploader().updateItemVisibility(ratio);
		} else {
			this.controller.getUploader().updateItemVisibility(ratio);
		}
	}


	// Polls the playback position every 10 ms while playing
	private static class TickHandler extends Handler {
		/**
		 * Weak so queued messages do not keep the player alive; once it is collected, pending
		 * ticks are dropped.
		 */
		private final WeakReference<VideoPlayer> owner;
		/**
		 * 1 while ticking and -1 when stopped; a tick that finds it below 1 returns without
		 * rescheduling.
		 */
		private int running = -1;

		public TickHandler(VideoPlayer owner) {
			this.owner = new WeakReference<VideoPlayer>(owner);
		}

		public void stopTicking() {
			running = -1;
			if (hasMessages(1002)) {
				removeMessages(1002);
			}
		}

		/**
		 * The hasMessages check keeps a second call from starting a parallel chain of ticks.
		 */
		public void startTicking() {
			running = 1;
			if (!hasMessages(1002)) {
				sendEmptyMessage(1002);
			}
		}

		@Override
		public void handleMessage(Message msg) {
			VideoPlayer p = owner.get();
			if (p == null) {
				removeMessages(1002);
				return;
			}
			if (msg.what == 1002) {
				if (running < 1) {
					return;
				}
				int width = p.controller.getTrackWidth();
				int duration = p.getDuration();
				int position = p.getCurrentPosition();
				// A negative reading ends the loop, since no next tick is queued.
				if (position < 0 || duration < 0) {
					return;
				}
				// With track width 600, position 2500 and duration 10000 the cover scrolls to 150.
				float ratio = ((float) position) / duration;
				p.controller.getCoverSetter().scrollTo(width * ratio);
				p.updatePosition();
				sendEmptyMessageDelayed(1002, 10);
			}
		}
	}

	private enum PlayState {
		playing, pause, idle, error, complete, gesture
	}
}
