/*
 * Runs the screen where a recorded or picked clip is checked, given subtitles, optionally covered
 * with mosaics, previewed and published. onCreate rejects clips outside the allowed duration and
 * file size, binds the views and enters subtitle mode. Entering subtitle mode creates the player,
 * thumbnail strip, subtitle panel, uploader and processor once each, then rebinds them to this
 * activity, which acts as their UgcEditor host. switchMode moves between subtitle, mosaic and
 * preview modes, and the back key and the ok button act according to the current mode. Many view
 * getters hand out the mosaic or the ordinary set of views depending on mosaicMode, so each
 * controller talks to the views of the active mode. EventBus delivers category picks and publish
 * success, and cached files are removed on success and on destroy.
 */
package ugc.shark;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Rect;
import android.media.MediaMetadataRetriever;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.Log;
import android.view.TextureView;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvidor.elvetor.BaseActivity;
import com.lorvidor.elvetor.event.UgcPublishSuccessEvent;
import com.lorvidor.elvetor.util.CategoryManager;
import com.lorvidor.elvetor.util.ClientConfigStore;
import com.lorvidor.elvetor.util.Constants;
import com.lorvidor.elvetor.util.LogReporter;
import com.lorvidor.elvetor.param.CategoryData;
import com.lorvidor.elvetor.param.UGCSuccessData;
import com.lorvidor.elvetor.param.log.UgcBackMosaic;
import com.lorvidor.elvetor.param.log.UgcBarSelect;
import com.lorvidor.elvetor.param.log.UgcBarSwitch;
import com.lorvidor.elvetor.param.log.UgcEditPreBack;
import com.lorvidor.elvetor.param.log.UgcEditPreview;
import com.lorvidor.elvetor.param.log.UgcEditSub;
import com.lorvidor.elvetor.param.log.UgcEditSubBack;
import com.lorvidor.elvetor.param.log.UgcEditSubFinish;
import com.lorvidor.elvetor.param.log.UgcFinishMosaic;
import com.lorvidor.elvetor.param.log.UgcNoAccEdit;
import com.lorvidor.elvetor.param.log.UgcNoAccEditClick;
import com.lorvidor.elvetor.param.log.UgcOpenMosaic;
import com.lorvidor.elvetor.param.log.UgcSend;
import com.lorvidor.elvetor.utilView.DiscussionDeletePopup;
import com.lorvidor.elvetor.utilView.DiscussionDeletePopup2;
import com.lorvidor.elvetor.utilView.SelBarDialog;
import com.lorvidor.elvetor.utilView.ToastUtil;
import com.lorvidor.elvetor.utilView.UploadProgressPopup;
import com.lorvidor.pj.R;

import java.io.File;
import java.lang.reflect.Method;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import uhuh.ugc.shark.event.CommandEvent;
import uhuh.ugc.shark.task.RequestQueue;
import uhuh.ugc.shark.task.RequestQueueFactory;
import uhuh.ugc.shark.style.VideoInfo;
import uhuh.ugc.shark.view.AssItemLayout;
import uhuh.ugc.shark.view.AssLayout;
import uhuh.ugc.shark.view.HorizontalScrollViewExt;
import uhuh.ugc.shark.view.MosaicLayout;

/**
 * Passes itself as the UgcEditor to every controller it creates, so the controllers reach views,
 * metadata and shared state only through the overrides below.
 */
public class UgcEditActivity extends BaseActivity implements UgcEditor {

	/**
	 * Values kept in editorMode. switchMode, handleBack, onPublishClick and onResume each branch
	 * on them.
	 */
	private static final int MODE_SUBTITLE = 0;

	private static final int MODE_MOSAIC = 1;

	private static final int MODE_PREVIEW = 2;

	/**
	 * Intent extra keys read in onCreate. A missing or empty video path makes the activity finish
	 * straight away.
	 */
	private static final String VIDEO_PATH = "ugc_video_path";

	private static final String CATEGORY = "category";

	private static final String CATEGORY_ID = "category_id";

	private AssLayout assLayout;

	private MosaicLayout mosaicLayout;

	private TextView currentTimeText;

	private TextView currentTimeMosaicText;

	private TextView totalTimeText;

	private TextView totalTimeMosaicText;

	private ImageView playButton;

	private ImageView playButtonMosaic;

	private HorizontalScrollViewExt frameScrollView;

	private HorizontalScrollViewExt frameScrollViewMosaic;

	private TextureView textureView;

	private RelativeLayout sliderContainer;

	private RelativeLayout frameSelectContainer;

	private RelativeLayout bottomAssContainer;

	private RelativeLayout sliderContainerMosaic;

	private RelativeLayout frameSelectContainerMosaic;

	private LinearLayout frameContainer;

	private LinearLayout frameContainerMosaic;

	private VideoPlayer playController;

	private ThumbnailStrip mosaicController;

	private AssEditPanel assEditController;

	private VideoUploader uploadController;

	private UgcVideoProcessor publishController;

	private VideoInfo videoMetadata;

	/**
	 * Path of the source clip. It is also the key for the cached video file name and the thumbnail
	 * folder, so cleanup finds the same files the helpers wrote.
	 */
	private String videoPath;

	// 进度条滑动距离
	private int frameLeftMargin = 0;

	/**
	 * Defaults to 0 when the intent has no category id. It is replaced in onSelectBar and goes out
	 * with the upload, the send log event and the success intent.
	 */
	private int categoryId;

	private String categoryName;

	/**
	 * Filled once in initScreenSize. initLeftRightMargin reads the display width again on each
	 * call and does not use this field.
	 */
	private int screenWidth;

	private int screenHeight;

	// 缩略图尺寸
	private int thumbWidth;

	private int thumbHeight;

	/**
	 * Created and started in onCreate before the clip is validated, and handed to helpers through
	 * getEditorHost.
	 */
	private RequestQueue editSession;

	/**
	 * Built once in initViews and reused every time the category selector is tapped in preview
	 * mode.
	 */
	private SelBarDialog categoryPicker;

	/**
	 * Loads a vendor notch utility class through the context's class loader and invokes its static
	 * query by reflection. A missing class, a missing method or a failed call all give false, and
	 * those devices get the regular layout. Because the return sits in finally, any other
	 * throwable raised in the try is dropped as well.
	 */
	public static boolean hasNotch(Context context) {
		boolean ret = false;
		try {
			ClassLoader cl = context.getClassLoader();
			Class HwNotchSizeUtil = cl.loadClass("com.huawei.android.util.HwNotchSizeUtil");
			Method get = HwNotchSizeUtil.getMethod("hasNotchInScreen");
			ret = (Boolean) get.invoke(HwNotchSizeUtil);
		} catch (ClassNotFoundException e) {
			Log.e("test", "hasNotchInScreen ClassNotFoundException");
			ret = false;
		} catch (NoSuchMethodException e) {
			Log.e("test", "hasNotchInScreen NoSuchMethodException");
			ret = false;
		} catch (Exception e) {
			Log.e("test", "hasNotchInScreen Exception");
			ret = false;
		} finally {
			return ret;
		}
	}

	@Override
	protected void onDestroy() {
		// Registration happens in onCreate before the path check, so it has always taken place by
		// the time the activity is destroyed.
		EventBus.getDefault().unregister(this);
		// The subtitle panel exists only if subtitle mode was entered. An activity that finished
		// early for an invalid clip has none.
		if (assEditController != null) {
			assEditController.clear();
		}
		cleanupTempFiles();
		super.onDestroy();
	}

	public boolean isFromCamera() {
		return fromCamera;
	}

	private boolean fromCamera = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Starts a refresh of the category list early, so the list is more likely to be loaded by
		// the time onCreate and showCategoryPicker read it.
		CategoryManager.getInstance().refresh(true);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		// The notch check only selects which layout resource is inflated. Both layouts must
		// provide every view id that initViews looks up.
		boolean isNotch = hasNotch(this);
		if (isNotch) {
			setContentView(R.layout.activity_fin_notch);
			setContentView(R.layout.activity_fin_notch);
		}else {
			setContentView(R.layout.activity_fin);
		}
		EventBus.getDefault().register(this);
		Intent intent = getIntent();
		// True when the caller passed no raw-info extra.
		fromCamera = (intent.getStringExtra("video_raw_info") == null);
		videoPath = intent.getStringExtra(VIDEO_PATH);
		categoryId = intent.getIntExtra(CATEGORY_ID, 0);
		categoryName = intent.getStringExtra(CATEGORY);

		// With no path, none of the views or controllers are set up. onDestroy only touches
		// members that are null-guarded or that it creates itself.
		if (TextUtils.isEmpty(videoPath)) {
			finish();
		} else {
			Log.i("ugc", "videoPath = " + videoPath);
			createThumbsDir();
			createVideoDir();
			initScreenSize();
			// The queue is started before validation, so it is already running when
			// checkVideoValid decides whether the activity stays open.
			editSession = RequestQueueFactory.createQueue(UgcEditActivity.this);
			editSession.start();

			// checkVideoValid has already shown the matching toast before it returns false.
			if (!checkVideoValid()) {
				finish();
				return;
			}
			// Binds the views, enters subtitle mode and schedules the start of the transfer.
			postStartup();

			// Cached for showCategoryPicker, which fetches the list again if this is still null.
			this.categories = CategoryManager.getInstance().getCategories2();
			LogReporter.getInstance(this).logEvent(new UgcEditSub());
		}
	}

	private void initViewsForFlag(boolean fromCamera) {
		initViews();
	}

	/**
	 * Has to run before the first switchMode, because updateTitleForMode and
	 * updateControlVisibility use these fields without null checks.
	 */
	private void initViews() {
		assLayout = (AssLayout) findViewById(R.id.ugc_edit_ass_layout);
		mosaicLayout = (MosaicLayout) findViewById(R.id.ugc_edit_mosaic_layout);
		// 总时间及当前时间
		currentTimeText = (TextView) findViewById(R.id.ugc_edit_controll_current_time);
		currentTimeMosaicText = (TextView) findViewById(R.id.ugc_edit_controll_current_time_mosaic);
		totalTimeText = (TextView) findViewById(R.id.ugc_edit_controll_total_time);
		totalTimeMosaicText = (TextView) findViewById(R.id.ugc_edit_controll_total_time_mosaic);
		// 视频帧的滑动
		frameScrollView = (HorizontalScrollViewExt) findViewById(R.id.ugc_edit_controll_frame_layout);
		frameScrollViewMosaic = (HorizontalScrollViewExt) findViewById(R.id.ugc_edit_controll_frame_layout_mosaic);

		// add mosaic function
		publishEditorLayout = (RelativeLayout) findViewById(R.id.rl_publish_editor);

		sendText = (TextView) findViewById(R.id.ugc_publish_send);
		closeMosaicIcon = (ImageView) findViewById(R.id.iv_close_mosaic);
		openPublishIcon = (ImageView) findViewById(R.id.iv_open_publish_edit);
		mosaicControlLayout = (RelativeLayout) findViewById(R.id.ugc_mosaic_edit_controll_layout);
		controlLayout = (RelativeLayout) findViewById(R.id.ugc_edit_controll_layout);
		titleLayout = (RelativeLayout) findViewById(R.id.ugc_edit_title_layout);
		// Keeps the title bar drawn above the video and overlay layers, which come before it in
		// the layout.
		titleLayout.bringToFront();
		leftTitleText = (TextView) findViewById(R.id.ugc_edit_left_title);
		titleText = (TextView) findViewById(R.id.ugc_edit_title);
		rightTitleText = (TextView) findViewById(R.id.ugc_edit_right_title);
		backButton = (ImageView) findViewById(R.id.ugc_edit_back);
		selBarText = (TextView) findViewById(R.id.tv_sel_bar);
		selBarIcon = (ImageView) findViewById(R.id.iv_sel_bar);
		tvBarHint = (TextView)findViewById(R.id.ugc_);
		// Dismissing the picker turns the arrow back down and shows the hint again.
		// showCategoryPicker turns the arrow up when it opens.
		categoryPicker = new SelBarDialog(UgcEditActivity.this, true);
		categoryPicker.setOnDismissListener(new DialogInterface.OnDismissListener() {

			@Override
			public void onDismiss(DialogInterface dialog) {
				selBarIcon.setImageResource(R.drawable.nav_icon_arrow_down);
				tvBarHint.setVisibility(View.VISIBLE);
			}
		});
		// The tag "2" given here is the same source tag that onSelectBar requires before it
		// accepts a CommandEvent.
		categoryPicker.showCategories(categoryName, "2");
		categoryPicker.setCanceledOnTouchOutside(true);
		categoryPicker.getWindow().setDimAmount(0f);

		// Both scroll views are read. When both have params, the mosaic one wins, and
		// initLeftRightMargin uses that value for both timelines.
		RelativeLayout.LayoutParams params1 = (RelativeLayout.LayoutParams) frameScrollView
				.getLayoutParams();
		if (params1 != null) {
			frameLeftMargin = params1.leftMargin;
		}
		RelativeLayout.LayoutParams params2 = (RelativeLayout.LayoutParams) frameScrollViewMosaic
				.getLayoutParams();
		if (params2 != null) {
			frameLeftMargin = params2.leftMargin;
		}
		textureView = (TextureView) findViewById(R.id.ugc_texture_view);
		sliderContainer = (RelativeLayout) findViewById(R.id.ugc_edit_ass_frame_slider_container);
		sliderContainerMosaic = (RelativeLayout) findViewById(R.id.ugc_edit_ass_frame_slider_container_mosaic);

		playButton = (ImageView) findViewById(R.id.ugc_edit_controll_play_btn);
		playButtonMosaic = (ImageView) findViewById(R.id.ugc_edit_controll_play_btn_mosaic);

		frameContainerMosaic = (LinearLayout) findViewById(R.id.ugc_edit_controll_frame_container_mosaic);
		frameContainer = (LinearLayout) findViewById(R.id.ugc_edit_controll_frame_container);

		frameSelectContainerMosaic = (RelativeLayout) findViewById(R.id.ugc_edit_controll_frame_select_container_mosaic);

		frameSelectContainer = (RelativeLayout) findViewById(R.id.ugc_edit_controll_frame_select_container);
		bottomAssContainer = (RelativeLayout) findViewById(R.id.ugc_fin_bottom_edit_ass_container);
		// Pads the stub under the subtitle editor by the keyboard's height, so the editor stays
		// above the keyboard.
		addKeyboardPaddingListener(getWindow().getDecorView(), findViewById(R.id
				.ugc_fin_bottom_edit_ass_container_stub));
		// Subtitle mode is the start state. Entering it creates every controller, and later mode
		// switches rely on them.
		switchMode(MODE_SUBTITLE);
	}

	/**
	 * On every global layout, the gap between the display height and the bottom of the visible
	 * window frame is taken as the keyboard height. For example, a height of 1920 with r.bottom at
	 * 1120 gives a bottom padding of 800. When the keyboard closes, r.bottom returns to 1920 and
	 * the padding goes back to 0. setPadding is only called when the value changes, which avoids
	 * requesting a new layout on every pass.
	 */
	protected void addKeyboardPaddingListener(final View rootView, final View keyboardPaddingView) {
		final View decorView = rootView;
		decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

			@Override
			public void onGlobalLayout() {
				Rect r = new Rect();

				decorView.getWindowVisibleDisplayFrame(r);
				//get screen height and calculate the difference with the useable area from the r
				int height = decorView.getContext().getResources().getDisplayMetrics().heightPixels;
				int diff = height - r.bottom;

				int paddingLeft = keyboardPaddingView.getPaddingLeft();
				int paddingRight = keyboardPaddingView.getPaddingRight();
				int paddingTop = keyboardPaddingView.getPaddingTop();
				if (diff != 0) {
					if (keyboardPaddingView.getPaddingBottom() != diff) {
						keyboardPaddingView.setPadding(paddingLeft, paddingTop, paddingRight,
								diff);
					}
				} else {
					if (keyboardPaddingView.getPaddingBottom() != 0) {
						keyboardPaddingView.setPadding(paddingLeft, paddingTop, paddingRight, 0);
					}
				}
			}
		});
	}

	/**
	 * Views and controllers are created synchronously here, through switchMode and
	 * enterSubtitleMode. publishController is therefore set before the runnable runs 100 ms later
	 * on the main thread.
	 */
	private void postStartup() {
		initViewsForFlag(true);
		final Handler handler = new Handler();
		handler.postDelayed(new Runnable() {
			public void run() {
				publishController.startTransfer();
			}
		}, 100);

	}

	/**
	 * Builds a fresh VideoInfo from the file's metadata. A key that is missing or empty leaves its
	 * field untouched. An exception, such as an unreadable file or a non-numeric value, is printed
	 * and leaves whatever was parsed up to that point. Duration is in milliseconds.
	 */
	private void loadVideoMetadata() {
		File videoFile = new File(videoPath);
		videoMetadata = new VideoInfo();
		MediaMetadataRetriever retr = new MediaMetadataRetriever();
		try {
			retr.setDataSource(videoFile.getAbsolutePath());

			String temp = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH);
			if (!TextUtils.isEmpty(temp)) {
				videoMetadata.width = Integer.parseInt(temp);
			}
			temp = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT);
			if (!TextUtils.isEmpty(temp)) {
				videoMetadata.height = Integer.parseInt(temp);
			}
			temp = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
			if (!TextUtils.isEmpty(temp)) {
				videoMetadata.duration = Long.parseLong(temp); // ms
			}
			temp = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_BITRATE);
			if (!TextUtils.isEmpty(temp)) {
				videoMetadata.bitrate = Integer.parseInt(temp);
			}
			temp = retr.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION);
			if (!TextUtils.isEmpty(temp)) {
				videoMetadata.rotation = Integer.parseInt(temp);
			}
		} catch (Exception e) {
			com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
		} finally {
			try {
			    // Released in finally so the retriever's native resources are freed even when
			    // parsing fails.
			    retr.release();
			} catch (java.io.IOException e) {
			    e.printStackTrace();
			}
		}
	}

	/**
	 * Uses whole seconds truncated from milliseconds. For example, 1999 ms becomes 1 and is
	 * rejected, 60999 ms becomes 60 and is accepted, and 61000 ms becomes 61 and is rejected.
	 * Duration is checked first, so a clip that fails both checks only shows the duration toast.
	 */
	private boolean checkVideoValid() {
		loadVideoMetadata();
		File videoFile = new File(videoPath);
		int videoLengthSeconds = (int) (videoMetadata.duration / 1000);

		if (videoLengthSeconds < 2
				|| videoLengthSeconds > 60) { // duration
			ToastUtil.showToast(UgcEditActivity.this,
					ClientConfigStore.getVideoTooLongForEdit(this));
			return false;
		} else {
			long size = videoFile.length();
			// Divides the byte count by 1000 before comparing it with the configured limit. For
			// example, a 25,000,000-byte file counts as 25000.
			if (size / 1000 > ClientConfigStore.getVideoSize(this)) {
				ToastUtil.showToast(UgcEditActivity.this,
						ClientConfigStore.getVideoTooLargeForEdit(this));
				return false;
			} else {
				// rotated video: swap width and height
				if (videoMetadata.rotation % 180 != 0) {
					// Swaps width and height without a temporary variable. For 1920x1080 at
					// rotation 90, width becomes 3000, height becomes 3000-1080=1920, and width
					// becomes 3000-1920=1080. The result is a portrait 1080x1920 that matches how
					// the clip is shown.
					videoMetadata.width += videoMetadata.height;
					videoMetadata.height = videoMetadata.width - videoMetadata.height;
					videoMetadata.width -= videoMetadata.height;
				}
				return true;
			}
		}
	}

	/**
	 * Written by setTransferring.
	 */
	private boolean okEnabled = false;

	/**
	 * Only preview mode shows the category selector and a transparent title bar, and only preview
	 * hides the ok button. The selector's click listener is attached again each time preview is
	 * entered.
	 */
	private void updateTitleForMode(int mode) {
		switch (mode) {
			case MODE_SUBTITLE:
				leftTitleText.setText("拍摄");
				titleText.setText("添加字幕");
				rightTitleText.setText("发布");
				backButton.setImageResource(R.drawable.ugc_fin_edit_icon_back);
				selBarText.setVisibility(View.INVISIBLE);
				selBarIcon.setVisibility(View.INVISIBLE);
				tvBarHint.setVisibility(View.INVISIBLE);
				findViewById(R.id.ugc_edit_title_right_achor).setVisibility(View.VISIBLE);
				findViewById(R.id.ugc_edit_title_left_achor).setVisibility(View.VISIBLE);
				findViewById(R.id.ugc_edit_ok).setVisibility(View.VISIBLE);
				findViewById(R.id.ugc_edit_title_layout).setBackgroundColor(
						getResources().getColor(R.color.black_70_percent));
				break;
			case MODE_MOSAIC:
				leftTitleText.setText("");
				titleText.setText("马赛克");
				rightTitleText.setText("");
				findViewById(R.id.ugc_edit_title_right_achor).setVisibility(View.INVISIBLE);
				findViewById(R.id.ugc_edit_title_left_achor).setVisibility(View.INVISIBLE);
				backButton.setImageResource(R.drawable.ugc_fin_edit_icon_back);
				selBarText.setVisibility(View.INVISIBLE);
				selBarIcon.setVisibility(View.INVISIBLE);
				tvBarHint.setVisibility(View.INVISIBLE);
				findViewById(R.id.ugc_edit_ok).setVisibility(View.VISIBLE);
				findViewById(R.id.ugc_edit_title_layout).setBackgroundColor(
						getResources().getColor(R.color.black_70_percent));
				break;
			case MODE_PREVIEW:
				titleLayout.setVisibility(View.VISIBLE);
				leftTitleText.setText("");
				titleText.setText("");
				rightTitleText.setText("");
				selBarText.setVisibility(View.VISIBLE);
				selBarIcon.setVisibility(View.VISIBLE);
				tvBarHint.setVisibility(View.VISIBLE);
				backButton.setImageResource(R.drawable.camera_icon_back);
				findViewById(R.id.ugc_edit_title_right_achor).setVisibility(View.INVISIBLE);
				findViewById(R.id.ugc_edit_title_left_achor).setVisibility(View.INVISIBLE);
				findViewById(R.id.ugc_edit_ok).setVisibility(View.GONE);
				findViewById(R.id.ugc_edit_title_layout).setBackgroundColor(
						getResources().getColor(R.color.transparent));
				selBarText.setOnClickListener(new View.OnClickListener() {

					@Override
					public void onClick(View v) {
						showCategoryPicker();

					}
				});
				selBarText.setText(categoryName);
				break;
		}
	}

	/**
	 * Creates the player once for the activity's lifetime. Rebinding on every call lets the player
	 * fetch the views of the current mode, because the host getters depend on mosaicMode.
	 */
	private void initPlayer(boolean first) {
		// init video play controller
		if (playController == null) {
			playController = new VideoPlayer(this, videoPath);
		}
		playController.bindController(this);
	}

	/**
	 * Same pattern as initPlayer: create once, then bind again so the strip picks up the views of
	 * the current mode.
	 */
	private void initMosaicController() {
		if (mosaicController == null) {
			mosaicController = new ThumbnailStrip(this);
		}
		mosaicController.bind(this);
	}

	private void initAssEditController() {
		if (assEditController == null) {
			assEditController = new AssEditPanel(this);
		}
		assEditController.bind(this);
	}

	/**
	 * Hands this activity to the mosaic layer each time it is shown.
	 */
	private void showMosaicLayer() {
		mosaicLayout.setVisibility(View.VISIBLE);
		mosaicLayout.setContainer(this);
	}

	private void initUploadController() {
		if (uploadController == null) {
			uploadController = new VideoUploader(this);
		}
		uploadController.setEditor(this);
	}

	private void initPublishController() {
		if (publishController == null) {
			publishController = new UgcVideoProcessor(this);
		}
		publishController.init(this);
	}

	// create thumbs directory
	private void createThumbsDir() {
		File thumbDir = new File(getExternalCacheDir(), "thumbs");
		if (!thumbDir.exists()) {
			thumbDir.mkdirs();
		}
	}

	// get cached video file
	private File getTempVideoFile() {
		File videoDir = new File(getExternalCacheDir(), "video");
		if (!videoDir.exists()) {
			videoDir.mkdirs();
		}
		String filename = "shark_" + Math.abs(videoPath.hashCode()) + ".mp4";
		File result = new File(videoDir, filename);
		Log.i("ugc", "cache file = " + result.getAbsolutePath());
		return result;
	}

	private void createVideoDir() {
		File videoDir = new File(getExternalCacheDir(), "video");
		if (!videoDir.exists()) {
			videoDir.mkdirs();
		}
	}

	/**
	 * Thumbnail size is fixed at 96x54 and does not depend on the screen.
	 */
	private void initScreenSize() {
		screenWidth = getScreenWidth();
		screenHeight = getScreenHeight();
		thumbWidth = 96;
		thumbHeight = 54;
	}

	public int getScreenWidth() {
		return ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getWidth();
	}

	public int getScreenHeight() {
		return ((WindowManager) getSystemService(WINDOW_SERVICE)).getDefaultDisplay().getHeight();
	}

	private String getThumbsPath() {
		return new File(getExternalCacheDir(), "thumbs").getAbsolutePath();
	}

	public void onPlayVideoClick(View v) {
		playController.onPlayVideoClick(v);
	}

	public void onAssClick(View v) {
		assEditController.onAssClick(v);
	}

	public void onEditTextClick(View v) {
		assEditController.onEditTextClick(v);
	}

	// note that the input parameter should be the original video path
	private void deleteThumbs(String key) {
		String thumbName = SharkCacheFiles.hashKey(key);
		File thumbFolder = new File(getThumbsPath(), thumbName);
		if (thumbFolder.exists()) {
			File[] thumbs = thumbFolder.listFiles();
			if (thumbs != null && thumbs.length > 0) {
				for (File file : thumbs) {
					file.delete();
				}
			}
		}
	}

	@Override
	public void onBackPressed() {
		handleBack();
	}

	int editorMode = MODE_SUBTITLE;

	/**
	 * Title and control visibility are updated before editorMode is stored. The mosaic and preview
	 * branches call playController and assEditController without null checks, so subtitle mode
	 * must have been entered first, which initViews does.
	 */
	public void switchMode(int mode) {

		updateTitleForMode(mode);
		updateControlVisibility(mode);
		editorMode = mode;
		switch (mode) {
			case MODE_SUBTITLE:
				assLayout.setEnableDrag(true);
				mosaicLayout.setEditorType(false);
				assLayout.setVisibility(View.VISIBLE);
				enterSubtitleMode();
				if (playController != null) {
					playController.pause();
				}
				break;
			case MODE_MOSAIC:
				assLayout.setEnableDrag(false);
				assLayout.setVisibility(View.INVISIBLE);
				// Pauses playback so the mosaic is placed on a still frame.
				playController.pause();
				mosaicLayout.setEditorType(true);
				enterMosaicMode();
				break;
			case MODE_PREVIEW:
				assLayout.setEnableDrag(false);
				assEditController.hideEditPanelIfShown();
				assLayout.setVisibility(View.VISIBLE);
				mosaicLayout.setEditorType(false);
				// Preview always plays from the start.
				playController.seekTo(0);
				playController.play();
				break;
			default:
				break;
		}
	}

	ImageView closeMosaicIcon;

	ImageView openPublishIcon;

	RelativeLayout mosaicControlLayout;

	RelativeLayout controlLayout;

	RelativeLayout titleLayout;

	RelativeLayout publishEditorLayout;

	/**
	 * Only changes visibility. Drag enabling, the mosaic editor flag and playback are handled by
	 * switchMode.
	 */
	public void updateControlVisibility(int mode) {
		switch (mode) {
			case MODE_SUBTITLE:
				publishEditorLayout.setVisibility(View.GONE);
				sendText.setVisibility(View.GONE);
				mosaicLayout.setVisibility(View.INVISIBLE);
				controlLayout.setVisibility(View.VISIBLE);
				assLayout.setVisibility(View.VISIBLE);

				break;
			case MODE_MOSAIC:
				publishEditorLayout.setVisibility(View.GONE);
				sendText.setVisibility(View.GONE);
				controlLayout.setVisibility(View.INVISIBLE);
				mosaicLayout.setVisibility(View.VISIBLE);
				mosaicControlLayout.setVisibility(View.VISIBLE);
				closeMosaicIcon.setVisibility(View.VISIBLE);
				openPublishIcon.setVisibility(View.GONE);
				break;
			case MODE_PREVIEW:
				controlLayout.setVisibility(View.INVISIBLE);
				mosaicControlLayout.setVisibility(View.GONE);
				publishEditorLayout.setVisibility(View.VISIBLE);
				closeMosaicIcon.setVisibility(View.GONE);
				openPublishIcon.setVisibility(View.GONE);
				sendText.setVisibility(View.VISIBLE);
				// Raised so the send button is not hidden under the publish editor layout that was
				// just made visible.
				sendText.bringToFront();
				break;
			default:
				break;
		}
	}

	/**
	 * One click handler shared by several buttons and chosen by view id. The ok button's meaning
	 * depends on editorMode.
	 */
	public void onPublishClick(View v) {
		switch (v.getId()) {
			case R.id.iv_add_mosaic:
				// The title is raised again after a new mosaic is added, so the new view does not
				// cover it.
				mosaicLayout.addMosaic();
				titleLayout.bringToFront();
				break;
			case R.id.iv_close_mosaic:
				// Hides the mosaic controls and the title bar, and shows the icon that brings them
				// back.
				Log.e("tab", "隐藏马赛克");
				mosaicControlLayout.setVisibility(View.GONE);
				closeMosaicIcon.setVisibility(View.GONE);
				openPublishIcon.setVisibility(View.VISIBLE);
				titleLayout.setVisibility(View.INVISIBLE);
				break;
			case R.id.iv_open_publish_edit:
				mosaicControlLayout.bringToFront();
				mosaicControlLayout.setVisibility(View.VISIBLE);
				titleLayout.setVisibility(View.VISIBLE);
				titleLayout.bringToFront();
				closeMosaicIcon.setVisibility(View.VISIBLE);
				openPublishIcon.setVisibility(View.GONE);
				break;
			case R.id.iv_publish_mosaic:
				switchMode(MODE_MOSAIC);
				LogReporter.getInstance(this).logEvent(new UgcOpenMosaic());
				break;
			case R.id.ugc_edit_back:
				handleBack();
				break;
			case R.id.ugc_edit_ok:
				switch (editorMode) {
					case MODE_SUBTITLE:
						// With no subtitles, a confirm dialog is shown instead of switching.
						// Confirming it in showExitDialog moves to preview and logs the same
						// events as the normal path.
						if (assEditController.getItemMap().size() == 0) {
							showExitDialog("带字幕的视频，才够V8哦~\n无字幕视频会允许其他用户添加字幕",
									"确认不添加字幕？");
							LogReporter.getInstance(this).logEvent(new UgcNoAccEdit());
							return;
						}
						switchMode(MODE_PREVIEW);
						LogReporter.getInstance(this).logEvent(new UgcEditSubFinish());
						LogReporter.getInstance(this).logEvent(new UgcEditPreview());
						break;
					case MODE_MOSAIC:
						// In the ok path the selected mosaic is detached before preview. The back
						// path in showMosaicDiscardDialog calls removeSelected instead.
						mosaicLayout.detachSelected();
						switchMode(MODE_PREVIEW);
						LogReporter.getInstance(this).logEvent(new UgcFinishMosaic());
						break;
					case MODE_PREVIEW:
						// Leaving preview during an upload needs confirmation, exactly as in
						// handleBack.
						if (publishController.isUploading()) {
							showUploadExitDialog("上传进度不会保存哟~", "确认返回？");
						} else {
							switchMode(MODE_SUBTITLE);
						}
						LogReporter.getInstance(this).logEvent(new UgcEditPreBack());
						break;
				}
				break;
			default:
				break;
		}
	}

	/**
	 * In subtitle mode an open edit panel is closed first, and the exit dialog only appears when
	 * nothing was closed. The content string passed here is the one showExitDialog compares to
	 * decide that confirming should finish the activity.
	 */
	private void handleBack() {
		switch (editorMode) {
			case MODE_SUBTITLE:
				boolean handled = assEditController.hideEditPanelIfShown();
				if (!handled) {
					showExitDialog("退出正在编辑的视频", "确认返回?");
					LogReporter.getInstance(this).logEvent(new UgcEditSubBack());
				}
				break;
			case MODE_MOSAIC:
				showMosaicDiscardDialog("返回发布预览界面，马赛克不再保存", "确认返回");
				LogReporter.getInstance(this).logEvent(new UgcBackMosaic());
				break;
			case MODE_PREVIEW:
				if (publishController.isUploading()) {
					showUploadExitDialog("上传进度不会保存哟~", "确认返回？");
				} else {
					switchMode(MODE_SUBTITLE);
				}
				LogReporter.getInstance(this).logEvent(new UgcEditPreBack());
				break;
		}
	}

	/**
	 * Thumbnails for the mosaic strip are reloaded only the first time mosaic mode is entered.
	 */
	boolean mosaicInitialized = false;

	/**
	 * mosaicMode is set before the controllers are rebound. The getters then return the mosaic
	 * time views, scroll view and containers during binding.
	 */
	private void enterMosaicMode() {
		mosaicMode = true;
		initControllers(true);
		totalTimeMosaicText.setText(SharkCacheFiles.formatTime(playController.getDuration()));
		showMosaicLayer();
		if (!mosaicInitialized) {
			mosaicController.reloadImages();
		}
		mosaicInitialized = true;
	}

	/**
	 * entering the sub title mode
	 */
	private void enterSubtitleMode() {
		// mosaicMode is cleared before the rebinding below, so the controllers receive the
		// ordinary subtitle views.
		if (mosaicMode) {
			mosaicMode = false;
		}

		initControllers(true);
		initAssEditController();
	}

	/**
	 * Each init method creates its controller at most once and always rebinds it, so this can be
	 * called on every mode change.
	 */
	private void initControllers(boolean first) {
		initPlayer(first);
		initMosaicController();
		initUploadController();
		initPublishController();
	}

	@Override
	public void publishVideo(String videoPath, String coverPath, VideoInfo videoMetadata) {
		this.coverPath = coverPath;
		uploadController.uploadVideo(videoPath, coverPath, videoMetadata, categoryId);
	}

	@Override
	public VideoInfo getVideoInfo() {
		return videoMetadata;
	}

	/**
	 * mosaicMode is set from whether any mosaics exist, before the upload starts. That flag is
	 * also what isUploading and the view getters read.
	 */
	public void onPublish(View v) {
		if (assEditController.getItemMap().size() == 0) {
		}
		mosaicMode = mosaicLayout.hasMosaics();
		publishController.startUpload();
		LogReporter.getInstance(this).logEvent(new UgcSend(categoryId));
	}

	/**
	 * Called from both showSuccess and onDestroy, so it can run twice. The second run finds
	 * nothing left to delete. A failure while deleting files is printed and does not skip
	 * releasing the player.
	 */
	public void cleanupTempFiles() {
		try {
			File videoTemp = getTempVideoFile();
			if (videoTemp.exists()) {
				videoTemp.delete();
			}
			if (publishController != null) {
			}
			deleteThumbs(videoPath);
		} catch (Exception e) {
			com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
		}
		if (playController != null) {
			playController.release();
		}
	}

	private String coverPath;

	@Override
	public void showSuccess(UGCSuccessData ugcSuccessData) {

		cleanupTempFiles();
		Intent intent = new Intent(UgcEditActivity.this, UgcSuccessActivity.class);
		intent.putExtra("cover_path", coverPath);
		intent.putExtra("categoryId", categoryId);
		if (ugcSuccessData != null)
			intent.putExtra("ugc_data", ugcSuccessData);
		startActivity(intent);
		EventBus.getDefault().post(new UgcPublishSuccessEvent());
		finish();
	}

	/**
	 * Stored only. No code in this activity reads it.
	 */
	private int pendingPosition = -1;

	@Override
	public void setPendingPosition(int pos) {
		pendingPosition = pos;
	}

	@Override
	public String getVideoPath() {
		return videoPath;
	}

	@Override
	public RequestQueue getEditorHost() {
		return editSession;
	}

	/**
	 * Any error code closes the screen.
	 */
	@Override
	public void showError(int code) {
		finish();
	}

	@Override
	public void setTransferring(boolean flag) {
		okEnabled = flag;
		ImageView okBtn = (ImageView) findViewById(R.id.ugc_edit_ok);
		if (okEnabled) {
		}
		okBtn.setImageResource(R.drawable.ugc_fin_edit_icon_sure);
	}

	@Override
	protected void onPause() {
		getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		if (playController != null) {
			playController.pause();
		}
		super.onPause();
	}

	@Override
	protected void onResume() {
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		if (editorMode == MODE_PREVIEW) {
			if (playController != null) {
				playController.play();
			}
		} else {
			if (playController != null) {
				int currentPos = playController.getCurrentPosition();
				if (currentPos >= 0) {
					playController.seekTo(currentPos + 1);
				}
			}
		}

		super.onResume();
	}

	/**
	 * Any earlier exit dialog is dismissed first, so only one is shown. The first argument becomes
	 * the popup body and the second its title. On confirm, a title that exactly equals the
	 * back-confirmation string from handleBack finishes the activity, and any other title moves to
	 * preview and logs the no-subtitle confirmation.
	 */
	public void showExitDialog(String title, final String content) {

		if (exitDialog != null) {
			exitDialog.dismissAndNotify();
		}
		exitDialog = new DiscussionDeletePopup2(UgcEditActivity.this);
		exitDialog.setBackKeyDismiss(true);
		exitDialog.setOutsideCancelable(true);
		exitDialog.setContent(title);
		exitDialog.setTitle(content);
		exitDialog.setOnDiscussionDeleteListener(new DiscussionDeletePopup2.OnDiscussionDeleteListener() {

			@Override
			public void onDeleteConfirmed() {
				if ("确认返回?".equals(content)) {
					finish();
					return;
				}
				switchMode(MODE_PREVIEW);
				LogReporter.getInstance(UgcEditActivity.this).logEvent(new UgcNoAccEditClick("confirm"));
				LogReporter.getInstance(UgcEditActivity.this).
						logEvent(new UgcEditSubFinish());
				LogReporter.getInstance(UgcEditActivity.this).logEvent(new UgcEditPreview());
			}
		});
		exitDialog.show(getWindow().getDecorView().findViewById(
				android.R.id.content));
	}

	/**
	 * Shares confirmDialog with showUploadExitDialog, so opening one dismisses the other. On
	 * confirm, the selected mosaic is removed and the screen returns to preview.
	 */
	public void showMosaicDiscardDialog(String title, String content) {

		if (confirmDialog != null) {
			confirmDialog.dismissAndNotify();
		}
		confirmDialog = new DiscussionDeletePopup(UgcEditActivity.this);
		confirmDialog.setBackKeyDismiss(true);
		confirmDialog.setClickOutsideToDismiss(true);
		confirmDialog.setContent(title);
		confirmDialog.setTitle(content);
		confirmDialog.setOnDiscussionDeleteListener(new DiscussionDeletePopup.DeleteListener() {

			@Override
			public void onConfirm() {
				// runOnUiThread runs the removal immediately when already on the main thread, and
				// otherwise queues it there.
				runOnUiThread(new Runnable() {

					@Override
					public void run() {
						mosaicLayout.removeSelected();
					}
				});
				switchMode(MODE_PREVIEW);
			}
		});
		confirmDialog.show(getWindow().getDecorView().findViewById(
				android.R.id.content));
	}

	/**
	 * The upload state is checked again at confirm time. If an upload is still running, it is
	 * cancelled and the screen returns to subtitle mode. Otherwise any progress popup is dismissed
	 * and the activity finishes.
	 */
	public void showUploadExitDialog(String title, String content) {

		if (confirmDialog != null) {
			confirmDialog.dismissAndNotify();
		}
		confirmDialog = new DiscussionDeletePopup(UgcEditActivity.this);
		confirmDialog.setBackKeyDismiss(true);
		confirmDialog.setClickOutsideToDismiss(true);
		confirmDialog.setContent(title);
		confirmDialog.setTitle(content);
		confirmDialog.setOnDiscussionDeleteListener(new DiscussionDeletePopup.DeleteListener() {

			@Override
			public void onConfirm() {
				if (publishController.isUploading()) {
					uploadController.cancelUpload();
					switchMode(MODE_SUBTITLE);
					playController.pause();
				} else {
					if (progressDialog != null) {
						progressDialog.dismissAndNotify();
					}
					finish();
				}
			}
		});
		confirmDialog.show(getWindow().getDecorView().findViewById(
				android.R.id.content));
	}

	/**
	 * Reports mosaicMode, which enterMosaicMode sets, enterSubtitleMode clears and onPublish sets
	 * from whether mosaics exist.
	 */
	@Override
	public boolean isUploading() {
		return mosaicMode;
	}

	@Override
	public void setScaleRatio(float scaleRatio) {
		if (mosaicLayout != null) {
			mosaicLayout.updateVisibility(scaleRatio);
		}
	}

	@Override
	public String getOutputPath() {
		return mosaicLayout != null ? (TextUtils.isEmpty(getUploader()
				.getContentsString()) ? mosaicLayout.getDelogoCommand(true)
				: mosaicLayout.getDelogoCommand(false)) : null;
	}

	@Override
	public RelativeLayout getRootLayout() {
		return mosaicControlLayout;
	}

	@Override
	public int getEditorMode() {
		return editorMode;
	}

	/**
	 * Finishes on any UgcPublishSuccessEvent on the main thread, including the one showSuccess
	 * posts itself.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(UgcPublishSuccessEvent event) {
		finish();
	}

	TextView sendText;

	ImageView backButton;

	TextView selBarText;

	ImageView selBarIcon;

	TextView tvBarHint;

	TextView leftTitleText;

	TextView titleText;

	TextView rightTitleText;

	List<CategoryData> categories;

	/**
	 * The single switch between the mosaic and the ordinary views in the getters below, whether
	 * they read it directly or through isUploading.
	 */
	private boolean mosaicMode = false;

	UploadProgressPopup progressDialog;

	/**
	 * Shared by the mosaic-discard and upload-exit dialogs.
	 */
	DiscussionDeletePopup confirmDialog;

	DiscussionDeletePopup2 exitDialog;

	@Override
	public InputMethodManager getInputMethodManager() {
		return inputMethodManager;
	}

	@Override
	public RelativeLayout getBottomBar() {
		return bottomAssContainer;
	}

	@Override
	public RelativeLayout getTopBar() {
		return isUploading() ? frameSelectContainerMosaic : frameSelectContainer;
	}

	@Override
	public RelativeLayout getTimelineBar() {
		return isUploading() ? sliderContainerMosaic : sliderContainer;
	}

	@Override
	public LinearLayout getToolLayout() {
		return isUploading() ? frameContainerMosaic : frameContainer;
	}

	@Override
	public HorizontalScrollViewExt getScrollView() {
		return mosaicMode ? frameScrollViewMosaic : frameScrollView;
	}

	@Override
	public AssLayout getAssLayout() {
		return assLayout;
	}

	@Override
	public void initLeftRightMargin(View child) {
		// 初始化左右辅位
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) child.getLayoutParams();
		if (params == null) {
			params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT,
					RelativeLayout.LayoutParams.WRAP_CONTENT);
			child.setLayoutParams(params);
		}
		params.leftMargin = getScreenWidth() / 2 - frameLeftMargin;
		params.rightMargin = getScreenWidth() / 2;
	}

	@Override
	public int getTrackWidth() {
		return mosaicController.getContentWidth();
	}

	@Override
	public TextView getTitleView() {
		return mosaicMode ? totalTimeMosaicText : totalTimeText;
	}

	@Override
	public TextView getTimeView() {
		return mosaicMode ? currentTimeMosaicText : currentTimeText;
	}

	@Override
	public TextureView getTextureView() {
		return textureView;
	}

	@Override
	public ImageView getCoverView() {
		return mosaicMode ? playButtonMosaic : playButton;
	}

	@Override
	public ThumbnailStrip getCoverSetter() {
		return mosaicController;
	}

	@Override
	public VideoPlayer getEditorHandle() {
		return playController;
	}

	@Override
	public AssEditPanel getUploader() {
		return assEditController;
	}

	@Override
	public UgcVideoProcessor getProcessor() {
		return publishController;
	}

	@Override
	public void selectAssItem(AssItemLayout item) {
		assEditController.selectItem(item);
	}

	/**
	 * True only in preview mode, whatever the player's actual state is.
	 */
	@Override
	public boolean isPlaying() {
		return editorMode == MODE_PREVIEW;
	}

	/**
	 * Loads the category list lazily if onCreate did not get it. With an empty or missing list, a
	 * toast is shown instead of the picker. On open the arrow turns up, and the picker scrolls to
	 * the current category.
	 */
	private void showCategoryPicker() {

		if (categoryPicker != null) {
			if (categories == null) {
				categories = CategoryManager.getInstance().getCategories2();
			}

			if (categories != null && categories.size() > 0) {
				selBarIcon.setImageResource(R.drawable.nav_icon_arrow_up);
				categoryPicker.show();
				categoryPicker.scrollToSelected();
				LogReporter.getInstance(context).
						logEvent(new UgcBarSwitch(Constants.EntryPoint.UgcPreview, categoryId));
			} else {
				ToastUtil.showToast(UgcEditActivity.this, "吧信息加载中，请稍后再试");
			}
		}
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onSelectBar(CommandEvent event) {

		Bundle data = event.getMessage();
		if (data != null) {
			int catId = data.getInt("id", -1);
			String source = data.getString("source");
			if (catId > -1 && "2".equals(source)) {
				for (CategoryData item : CategoryManager.getInstance().getCategories2()) {
					if (item.getCategoryId() == catId) {
						String catN = item.getCategory();
						if (!TextUtils.isEmpty(catN)) {
							LogReporter.getInstance(this).
									logEvent(new UgcBarSelect(Constants.EntryPoint.UgcPreview,
											categoryId, catId));
							categoryName = catN;
							categoryId = item.getCategoryId();
							selBarText.setText(categoryName);
						}
					}
				}
			}
		}
	}

}
