/*
 * Lets the user pick a device video from a grid, preview it in a resizable player area, choose a
 * category ("bar") for it, and pass the resolved file path to the editing screen. onResume checks
 * storage permission, then loadVideos scans videos into videoList with a camera entry at index 0,
 * fills thumbnail paths on a background thread, and binds the grid adapter, which is given the
 * Handler. Handler message codes drive the preview: positive codes select and play that index,
 * VIDEO_SETTED opens the recording screen, and VIDEO_STOP resets the preview. Touch listeners on
 * the preview and the grid share baseHeight, currentHeight and isDragging to resize the preview,
 * and EventBus events change the category or close the screen.
 */
package com.lorvidor.elvetor;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.Color;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.MediaStore.Video;
import android.provider.MediaStore.Video.Thumbnails;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.lorvidor.elvetor.event.FinishUgcEvent;
import com.lorvidor.elvetor.event.UgcCloseEvent;
import com.lorvidor.elvetor.activity.MainFeedActivity;
import com.lorvidor.elvetor.adapter.RecyclerViewGridAdapter;
import com.lorvidor.elvetor.util.UriPathResolver;
import com.lorvidor.elvetor.util.VideoThumbnailLoader;
import com.lorvidor.elvetor.util.TokenManager2;
import com.lorvidor.elvetor.util.UserPrefs;
import com.lorvidor.elvetor.util.ViewUtils;
import com.lorvidor.elvetor.util.CategoryManager;
import com.lorvidor.elvetor.util.ClientConfigStore;
import com.lorvidor.elvetor.util.Constants;
import com.lorvidor.elvetor.util.LogReporter;
import com.lorvidor.elvetor.fragment.UGCFootFragment;
import com.lorvidor.elvetor.ijk.IjkVideoView;
import com.lorvidor.elvetor.param.CategoryData;
import com.lorvidor.elvetor.param.DeviceData;
import com.lorvidor.elvetor.param.VideoEntity;
import com.lorvidor.elvetor.param.log.LoginPage;
import com.lorvidor.elvetor.param.log.UgcBarSelect;
import com.lorvidor.elvetor.param.log.UgcBarSwitch;
import com.lorvidor.elvetor.param.log.UgcEnter;
import com.lorvidor.elvetor.param.log.UgcQuickRecord;
import com.lorvidor.elvetor.utilView.BorderRelativeLayout;
import com.lorvidor.elvetor.utilView.NumberPickerDialog;
import com.lorvidor.elvetor.utilView.SelBarDialog;
import com.lorvidor.elvetor.utilView.ToastUtil;
import com.tormelix.other.util.Logger;
import com.tormelix.yhtool.ugcsource.UgcEditActivity;
import com.tormelix.yhtool.ugcsource.editor.UgcCache;
import com.tormelix.yhtool.ugcsource.category.CategoryUpdateEvent;
import com.tormelix.yhtool.ugcsource.category.UgcManager;
import com.lorvidor.elvetor.param.UGCSuccessData;

import java.io.File;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import ugc.shark.UgcSuccessActivity;
import uhuh.ugc.shark.event.CommandEvent;

public class UGCHostActivity extends BaseActivity {
	/**
	 * 视频大小上限（MB）
	 * */
	private static final int VIDEO_SIZE_LIMIT = 800;
	/**
	 * Bounds in seconds for the selected video; the next button divides the entity's duration by
	 * 1000 before comparing, so that duration is read as milliseconds.
	 */
	private static final int MIN_VIDEO_DURATION_SECONDS = 2;
	private static final int MAX_VIDEO_DURATION_SECONDS = 300;
	
	/**
	 * Message codes are negative so they never clash with grid positions; the Handler's default
	 * branch only accepts codes above zero.
	 */
	private static final int VIDEO_SETTED = -2;
	private static final int VIDEO_STOP = -1;
	/**
	 * Screen Y of the preview's top edge; zero means not measured yet, and the grid listener
	 * measures it again when it finds zero.
	 */
	private int viewTop = 0;
	
	/**
	 * Starts at 1 because index 0 of videoList is the camera entry, not a real video.
	 */
	private int selectedIndex = 1;
	private TextView nextButton;
	private BorderRelativeLayout largeVideoLayout;
	private List<VideoEntity> videoList;
	private ImageView chooseImage, arrowImage;
	/**
	 * Matched in onRequestPermissionsResult to recognise the storage permission reply.
	 */
	int permissionRequestCode = 11;
	private RecyclerViewGridAdapter adapter;
	private RecyclerView recyclerView;
	/**
	 * Static, so the 2000 ms debounce on the next button is shared by every instance of this
	 * screen.
	 */
	private static long lastClickTime = 0;
	/**
	 * Pixel heights for resizing: baseHeight is the height a drag scales from, and currentHeight
	 * is the last height a drag computed (0 until the first drag).
	 */
	private int minHeight;
	private int maxHeight;
	private int baseHeight;
	private int currentHeight = 0;
	private ViewGroup.LayoutParams layoutParams;
	private TextView tipsText;
	private TextView titleView;
	private RelativeLayout rootLayout;
	private String[] thumbnailColumns = new String[]{Thumbnails.DATA, Thumbnails.VIDEO_ID};

	private VideoThumbnailLoader videoLoader;
	private ImageView backButton;
	private IjkVideoView videoView;
	private int categoryId;
	private String category;

	private FragmentManager fragmentManager;
	private NumberPickerDialog barPicker;
	private SelBarDialog barDialog;
	/**
	 * Set by the grid listener once a grid gesture switches from scrolling the list to resizing
	 * the preview; cleared when the finger lifts.
	 */
	private boolean isDragging = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// On API 21+ the layout extends under a transparent status bar; older versions only get a
		// translucent status bar.
		getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		if (android.os.Build.VERSION.SDK_INT >= 21) {
			Window window = getWindow();
			View decorView = window.getDecorView();
			int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
			decorView.setSystemUiVisibility(option);
			window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
			window.setStatusBarColor(Color.TRANSPARENT);
		}else{
			getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
		}
		setContentView(com.lorvidor.elvetor.R.layout.activity_ugc_host);

		
		recyclerView = (RecyclerView) findViewById(com.lorvidor.elvetor.R.id.recyler_view);
		recyclerView.setOnTouchListener(recyclerTouchListener);

		chooseImage = (ImageView) findViewById(com.lorvidor.elvetor.R.id.main_choose_image);
		arrowImage = (ImageView) findViewById(com.lorvidor.elvetor.R.id.layout_arrow_show);
		tipsText = (TextView) findViewById(com.lorvidor.elvetor.R.id.tv_tips_choose_one_video);
		nextButton = (TextView) findViewById(com.lorvidor.elvetor.R.id.ugc_album_next);
		ViewUtils.expandTouchAreaBy(nextButton, 100);

		largeVideoLayout = (BorderRelativeLayout) findViewById(com.lorvidor.elvetor.R.id.rl_large_video);
		largeVideoLayout.setOnTouchListener(largeVideoTouchListener);
		// 32 dp border; the preview may be resized between 160 dp and 340 dp, converted to pixels
		// for this display.
		largeVideoLayout.setBorderStrokeWidth(ViewUtils.dpToPx(this, 4*8));
		minHeight = ViewUtils.dpToPx(this, 160);
		maxHeight = ViewUtils.dpToPx(this, 170 * 2);

		// Must be registered before any drag so baseHeight holds the measured height; with
		// baseHeight 0 every drag would compute 0 and clamp to minHeight.
		observeLayout();

		// Cached and mutated in dragLargeVideo; reassigning it to the view applies each new
		// height.
		layoutParams = largeVideoLayout.getLayoutParams();
		
		nextButton.setOnTouchListener(nextTouchListener);
		// Stays disabled until the Handler selects a real video.
		nextButton.setEnabled(false);
		backButton = (ImageView) findViewById(com.lorvidor.elvetor.R.id.layout_back);

		rootLayout = (RelativeLayout) findViewById(com.lorvidor.elvetor.R.id.ugc_host_root);

		titleView = (TextView) findViewById(com.lorvidor.elvetor.R.id.ugc_album_title);
		ViewUtils.expandTouchAreaBy(backButton, 100);

		videoView = (IjkVideoView) findViewById(com.lorvidor.elvetor.R.id.ugc_album_video_view);
		videoView.setKeepScreenOn(true);
		videoView.initPlayer();

		// Defaults to category 1 when the launching intent carries no id.
		categoryId = getIntent().getIntExtra("category_id", 1);
		category = getIntent().getStringExtra("category");

		barPicker = new NumberPickerDialog(this);
		barPicker.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				titleView.setVisibility(View.VISIBLE);
				
			}
		});
		titleView.setOnTouchListener(titleTouchListener);
		source = getIntent().getStringExtra("source");
		videoLoader = new VideoThumbnailLoader(this);
		// Reads categoryId and category, so it has to run after they are taken from the intent.
		showFootFragment();
		// Paired with unregister in onDestroy; the @Subscribe methods only receive events while
		// registered.
		EventBus.getDefault().register(this);
		LogReporter.getInstance(context).logEvent(new UgcEnter(Constants.ListPage.Bar,categoryId));
		barDialog = new SelBarDialog(this, false);
		barDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
			@Override
			public void onDismiss(DialogInterface dialog) {
				// Closing the category dialog turns the title arrow back to pointing down.
				updateTitle(category, 0);
			}
		});
		// The "0" passed here is the same source value onSelectBar requires before it acts on a
		// selection.
		barDialog.showCategories(category, "0");
		barDialog.setCancelable(true);
		barDialog.setCanceledOnTouchOutside(true);
		barDialog.getWindow().setDimAmount(0);
		// Loads categories ahead of time so showBarDialog usually finds a non-empty list.
		CategoryManager.getInstance().refresh(true);
	}

	/**
	 * Replaces the footer fragment each time, so its arguments always carry the current category
	 * id and name; called again after every category change.
	 */
	private void showFootFragment(){
		fragmentManager = getSupportFragmentManager();
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		UGCFootFragment fragment = new UGCFootFragment();
		Bundle bundle = new Bundle();
		bundle.putString("from", "album");
		bundle.putInt("category_id", categoryId);
		bundle.putString("category", category);
		fragment.setArguments(bundle);
		transaction.replace(R.id.fragment_foot_layout,fragment);
		transaction.commit();
		
	}
	
	/**
	 * Opens the category dialog only when categories have loaded; otherwise a toast says the bar
	 * list is still loading.
	 */
	private void showBarDialog(){
		if(barDialog!=null){
			List<CategoryData> categories = CategoryManager.getInstance().getCategories2();
			if(categories !=null && categories.size()>0){
				barDialog.show();
				barDialog.scrollToSelected();
				LogReporter.getInstance(context).logEvent(new UgcBarSwitch(Constants.EntryPoint.UgcHome,categoryId));
			}else{
				ToastUtil.showToast(this,"吧信息加载中，请稍后再试");
			}

		}
	}
	
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onSelectBar(CommandEvent event){
		Bundle bundle = event.getMessage();
		if(bundle!=null){
			int id  = bundle.getInt("id", -1);
			String source = bundle.getString("source");
			if(id>-1 && "0".equals(source)){
				List<CategoryData> categories = CategoryManager.getInstance().getCategories2();
				// Scans every category for the id; a match with an empty name changes nothing.
				for(CategoryData cate:categories){
					if(cate.getCategoryId()==id){
						String title = cate.getCategory();
						if(!TextUtils.isEmpty(title)){
							// Logs the old and new category ids before categoryId is overwritten.
							LogReporter.getInstance(this).logEvent(new UgcBarSelect(Constants.EntryPoint.UgcHome,categoryId,id));
							categoryId = id;
							category = title;
							// selectCategory looks the id up again, hides the picker and also
							// rebuilds the footer and title.
							selectCategory(categoryId);
							showFootFragment();
						}
						
					}
				}
			}
		}
	}
	
	private MainFeedActivity.IntCallback barPickedListener = new MainFeedActivity.IntCallback() {
		@Override
		public void onSettled(int settled) {
			onPickerSettled(settled);
		}
	};

	/**
	 * Acts only when the settled position is the middle row, e.g. a show count of 5 gives position
	 * 2; the chosen item's tag is read from the view id offset from item_0 by the picked index,
	 * and any tag other than the placeholder text is cast to an Integer category id.
	 */
	private void onPickerSettled(int position) {
		if (position == barPicker.picker.getShowCount() / 2) {
			int id = R.id.dialog_horde_picker_item_0+barPicker.picker.getPickedIndexRelativeToRaw();
			if(!"没有吧信息".equals(barPicker.picker.getTag(id).toString())){
				selectCategory((Integer) barPicker.picker.getTag(id));
			}
		}
	}
	
	private OnTouchListener titleTouchListener = new OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			// Only the finger lifting opens the dialog and flips the arrow up; returning true
			// consumes every event on the title.
			switch (event.getAction()) {
			case MotionEvent.ACTION_UP:
				showBarDialog();
				updateTitle(category, 1);
				break;
			default:
				break;
			}

			return true;
		}
	};

	/**
	 * Hides the picker first; the id, name, footer and title change only when CategoryManager
	 * knows the id.
	 */
	public void selectCategory(int categoryId) {
		barPicker.showWithFade(false,titleView);
		CategoryData data = CategoryManager.getInstance().getCategoryById(categoryId);
		if(data!=null){
			this.categoryId = categoryId;
			this.category = data.getCategory();
			showFootFragment();
			updateTitle(category,0);				
		}
	}

	/**
	 * update 0 shows the down arrow and any other value the up arrow; a null or empty title clears
	 * the text.
	 */
	private void updateTitle(String title, int update) {
		if (update == 0) {
			arrowImage.setImageResource(com.lorvidor.elvetor.R.drawable.nav_icon_arrow_down);
		} else {
			arrowImage.setImageResource(com.lorvidor.elvetor.R.drawable.nav_icon_arrow_up);
		}
		if(title!=null && title.length()>=1){
			titleView.setText(title);
		}else{
			titleView.setText("");
		}
		
	}

	private OnTouchListener pickerTouchListener = new OnTouchListener() {
		@Override
		public boolean onTouch(View view, MotionEvent motionEvent) {
			switch (motionEvent.getAction()) {
			case MotionEvent.ACTION_UP:
				switch (view.getId()) {
				case com.lorvidor.elvetor.R.id.horde_num_picker_tv_title: {
					Log.e("7685","0");
					titleView.setVisibility(View.VISIBLE);
					Log.e("7685","1");
					barPicker.showWithFade(false,titleView);
				}
					break;

				case com.lorvidor.elvetor.R.id.dialog_horde_npv_root: {
					barPicker.showWithFade(false,titleView);
				}
					break;

				default:
					break;
				}
				break;
			default:
				break;
			}
			return true;
		}
	};
	OnTouchListener largeVideoTouchListener = new OnTouchListener() {
		// Raw screen Y where the current preview gesture began.
		float startY = 0;

		@Override
		public boolean onTouch(View view, MotionEvent motionEvent) {
			switch (motionEvent.getAction()) {
			case MotionEvent.ACTION_DOWN:
				startY = motionEvent.getRawY();
				break;
			case MotionEvent.ACTION_UP:
				// Commits the dragged height as the new base so the next drag continues from it; a
				// tap with no move leaves currentHeight at 0, and the check keeps baseHeight from
				// being reset to 0.
				if (currentHeight > 0) {
					baseHeight = currentHeight;
				}
				break;
			case MotionEvent.ACTION_MOVE:
				dragLargeVideo(motionEvent,startY);
				break;
			}
			// Returning true keeps the preview receiving the rest of the gesture.
			return true;
		}

	};
	OnTouchListener recyclerTouchListener = new OnTouchListener(){
		// Taken from the first move event of each gesture instead of the down event; first and
		// startY reset when the finger lifts.
		float startY=0;
		boolean first = true;
		@Override
		public boolean onTouch(View v, MotionEvent event) {
			switch (event.getAction()) {
			case MotionEvent.ACTION_UP:
				if(isDragging){
					baseHeight = currentHeight;
					isDragging = false;
				}
				first = true;
				startY = 0;
				break;
			case MotionEvent.ACTION_MOVE:
				if(viewTop==0){
					viewTop = getScreenPosition(largeVideoLayout)[1];
				}
				if(first){
					startY = event.getRawY();
					first = false;
				}else{
					float delta = event.getRawY()-startY;
					// A downward drag starts resizing only when the list is already at its top,
					// the finger is below the preview's minimum bottom edge, and no resize is
					// running; startY moves to the current Y so the resize starts from zero
					// offset.
					if(delta>0 && !recyclerView.canScrollVertically(-1) && event.getRawY()>viewTop+minHeight && !isDragging){
						float startYBase = event.getRawY();
						isDragging = true;
						startY = startYBase;
					}
					if(delta<0 ){
						// An upward drag starts resizing when the finger is above the preview's
						// maximum bottom edge or the list cannot scroll further down.
						if(event.getRawY()<viewTop+maxHeight || !recyclerView.canScrollVertically(1) ){
							if(!isDragging){
								float startYBase = event.getRawY();
								isDragging = true;
								startY = startYBase;
							}
						}
					}
					if(isDragging){
						dragLargeVideo(event,startY);
						Log.e("UGCHostActivity",(startY+"|"+event.getRawY()));
					}
				}
				break;
			}
			// Returns false so the RecyclerView still scrolls with the same events.
			return false;
		}
	};
	/**
	 * Scales baseHeight by the finger's offset: upward drags divide by 1000, downward drags by
	 * 480, so growing is faster. Example: baseHeight 480, 240 px down gives 480*(1+240/480)=960
	 * before clamping; 500 px up gives 480*(1-500/1000)=240.
	 */
	private void dragLargeVideo(MotionEvent motionEvent,float startY){
		int factor = 1000;
		if((motionEvent.getRawY()-startY)>0){
			factor = 480;
		}
		currentHeight = (int)(baseHeight*(1f+(motionEvent
				.getRawY()-startY)/factor));
		if (currentHeight < minHeight) {
			currentHeight = minHeight;
		}
		if (currentHeight > maxHeight) {
			currentHeight = maxHeight;
		}
		layoutParams.height = currentHeight;
		largeVideoLayout.setLayoutParams(layoutParams);
		//做渐变效果
		float factor1 = (float)(currentHeight-minHeight);
		float factor2 = (float)(maxHeight-minHeight-100);
		float factor3 = factor1/factor2*1.0f;
		tipsText.setAlpha(factor3);
	}
	OnTouchListener nextTouchListener = new OnTouchListener() {
		@Override
		public boolean onTouch(View view, MotionEvent motionEvent) {
			Logger.log("event == " + motionEvent.getAction() + "    " + UgcCache.initialized.get());
			long currentTime = System.currentTimeMillis();
			if (motionEvent.getAction() == MotionEvent.ACTION_UP) {

				// Any release within 2000 ms of the previous one is ignored and also restarts the
				// 2000 ms window.
				if (currentTime - lastClickTime < 2000) {
					lastClickTime = currentTime;
					return true;
				}
				lastClickTime = currentTime;
				// Checks run in order: index in range, entity present, file exists, duration
				// within bounds, size within VIDEO_SIZE_LIMIT; the first failure shows a toast (or
				// nothing for a null entity) and stops.
				if (motionEvent.getAction() == MotionEvent.ACTION_UP
						&& selectedIndex >= 0 && selectedIndex < videoList.size()) {

					VideoEntity entity = videoList.get(selectedIndex);
					if (entity == null) {
						return true;
					}

					if (!new File(entity.getLocalUrl()).exists()) {
						ToastUtil.showToast(UGCHostActivity.this, "视频文件不存在，请尝试其他视频");
						return true;
					}

					if (entity.getDuration() / 1000 < MIN_VIDEO_DURATION_SECONDS
							|| entity.getDuration() / 1000 > MAX_VIDEO_DURATION_SECONDS) {
						ToastUtil.showToast(UGCHostActivity.this, ClientConfigStore.getVideoTooLong(UGCHostActivity.this));
						return true;
					}
					//视频大小限制
					if(entity.getVideoLength() / (1024 * 1024) > VIDEO_SIZE_LIMIT){
						ToastUtil.showToast(UGCHostActivity.this,ClientConfigStore.getVideoTooLarge(UGCHostActivity.this));
						return true;
					}

					String videoPath;
					// Build.VERSION.SDK is the API level as a string; API 19+ resolves the path
					// through getPath, older levels through getDataColumn.
					int sdkVersion = Integer.parseInt(Build.VERSION.SDK);
					if (sdkVersion >= 19) {
						videoPath = UriPathResolver.getPath(UGCHostActivity.this,
								Uri.fromFile(new File(videoList.get(selectedIndex).getLocalUrl())));
					} else {
						videoPath = UriPathResolver.getDataColumn(UGCHostActivity.this,
								Uri.fromFile(new File(videoList.get(selectedIndex).getLocalUrl())));
					}
					// A null path from either resolver stops the publish with a toast.
					if (videoPath == null) {
						ToastUtil.showToast(UGCHostActivity.this, "文件有误，请重新选择");
						return true;
					}

					// Playback stops before the editor opens so the preview's player is not left
					// running.
					videoView.stopPlayback();

					startPublish(videoPath);
				}
			}
			Logger.log("-----onTouch 2");
			// Every event is consumed, so the button's own click handling never runs.
			return true;
		}
	};

	/**
	 * Runs on a background thread and writes image paths into the same entities the grid adapter
	 * shows.
	 */
	private Runnable thumbnailRunnable = new Runnable() {
		@Override
		public void run() {
			Cursor cursor = null;
			try {
				long time = System.currentTimeMillis();
				if (null != videoList && videoList.size() > 0) {
					// Starts at 1 to skip the camera entry at index 0.
					for (int i = 1;i < videoList.size(); ++i) {
						cursor = context.getContentResolver().query(
								Video.Thumbnails.EXTERNAL_CONTENT_URI,
								thumbnailColumns,
								Video.Thumbnails.VIDEO_ID + "=" + videoList.get(i).getVideoId(),
								null, null);

						// A thumbnail row for the video's id gives its stored path; otherwise a
						// path is built from tempDir, the file name without its last extension,
						// and ".jpg", e.g. "/a/b/clip.v2.mp4" becomes tempDir + "clip.v2.jpg".
						if (cursor.moveToFirst()) {
							String thumbnailPath = cursor.getString(cursor
									.getColumnIndex(Thumbnails.DATA));
							videoList.get(i).setImageUrl(thumbnailPath);
						} else {
							String fileName = videoList.get(i).getLocalUrl();
							fileName = fileName.substring(fileName
									.lastIndexOf("/") + 1);
							if (fileName.lastIndexOf(".") >= 0) {
								fileName = fileName.substring(0, fileName
										.lastIndexOf("."));
							}
							fileName = fileName + ".jpg";
							videoList.get(i).setImageUrl(Constants.tempDir + fileName);
						}
						if (cursor != null) {
							cursor.close();
						}
					}
				}
				// Logs the elapsed time in whole seconds.
				Log.i("UGCHostActivity_0", String.valueOf(((System.currentTimeMillis()/1000) - (time/1000))));
			} catch (Exception e) {
				ThrowableExtension.printStackTrace(e);
				if (cursor != null) {
					cursor.close();
				}
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
	};
	/**
	 * Runs on the main thread; messages come from the adapter it is given and from checkLogin.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what){
				case VIDEO_STOP:
					// Resets the preview to its empty state and disables the next button.
					tipsText.setVisibility(View.VISIBLE);
					chooseImage.setVisibility(View.VISIBLE);
					videoView.setVisibility(View.GONE);
					videoView.stopPlayback();
					nextButton.setTextColor(0xffa5a5a5);
					nextButton.setEnabled(false);
					break;
				case VIDEO_SETTED:
					// Opens the recording screen with the current category and finishes this one.
					LogReporter.getInstance(UGCHostActivity.this).logEvent(new UgcQuickRecord());
					Intent intent = new Intent(UGCHostActivity.this,UGCActivity.class);
					intent.putExtra("category_id",categoryId);
					intent.putExtra("category",category);
					startActivity(intent);
					overridePendingTransition(com.lorvidor.elvetor.R.anim.activity_anim_right_in, com.lorvidor.elvetor.R.anim.activity_anim_left_out);
					finish();
					break;
				default:
					// Code 0 (the camera entry) and codes past the list end are ignored.
					if (msg.what > 0 && msg.what < videoList.size()) {
						selectedIndex = msg.what;
						videoView.stopPlayback();
						videoView.setVisibility(View.GONE);
						tipsText.setVisibility(View.GONE);
						chooseImage.setVisibility(View.GONE);
						videoView.setVisibility(View.VISIBLE);
						nextButton.setTextColor(0xffffffff);
						nextButton.setEnabled(true);
						VideoEntity entity = videoList.get(selectedIndex);
						// A missing file still leaves the index selected and the button enabled;
						// the next button checks the file again before publishing.
						if (!new File(entity.getLocalUrl()).exists()) {
							ToastUtil.showToast(UGCHostActivity.this, "视频文件不存在，请尝试其他视频");
							break;
						}
						videoView.setVideoPath(entity.getLocalUrl());
						videoView.start();
					}
					break;
			}
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so the video list is scanned again each time the screen returns.
		updateTitle(category, 0);
		if (ContextCompat.checkSelfPermission(getApplication(), Manifest.permission.READ_EXTERNAL_STORAGE)
					!= PackageManager.PERMISSION_GRANTED) {
			ActivityCompat.requestPermissions(this,
					new String[]{Manifest.permission.READ_EXTERNAL_STORAGE}, permissionRequestCode);
		} else {
			loadVideos();
		}
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
		// Granted storage permission loads the videos; a refusal closes the screen.
		if (requestCode == permissionRequestCode) {
			if (permissions.length > 0 && grantResults.length > 0
					&& permissions[0].equals(Manifest.permission.READ_EXTERNAL_STORAGE)
					&& grantResults[0] == PackageManager.PERMISSION_GRANTED) {
				loadVideos();
			} else {
				finish();
			}
		}
	}

	private void loadVideos() {
		// checkLogin queues message 1 before setupRecycler runs, but the Handler handles it only
		// after this method returns, when videoList is built; with no real videos, code 1 fails
		// the size check and nothing plays.
		checkLogin();
		setupRecycler(false,true);
		// May read 0 before the first layout; the grid listener measures again when it sees 0.
		viewTop = getScreenPosition(largeVideoLayout)[1];
	}

	@Override
	protected void onPause() {
		super.onPause();

		// Playback stops while the screen is hidden; the next resume selects video 1 again through
		// checkLogin.
		if (videoView != null) {
			videoView.pause();
			videoView.stopPlayback();
		}
	}

	@Override
	protected void onDestroy() {
		EventBus.getDefault().unregister(this);
		super.onDestroy();
	}

	/**
	 * Not logged in: opens login, tagging the login type when source is "bar" or "feed"; logged
	 * in: selects the first real video.
	 */
	private void checkLogin() {
		if (!UserPrefs.isLoggedIn(this)) {
			Intent intent = new Intent(this, LoginActivity.class);
			intent.putExtra("source", source);
			if(!TextUtils.isEmpty(source) && "bar".equals(source)){
				LogReporter.getInstance(context).logEvent(new LoginPage(Constants.MessageType.ugc_barpage));
				MainApplication.getInstance().setLoginType(Constants.MessageType.ugc_barpage);
			}else if(!TextUtils.isEmpty(source) && "feed".equals(source)){
				LogReporter.getInstance(context).logEvent(new LoginPage(Constants.MessageType.ugc_feed));
				MainApplication.getInstance().setLoginType(Constants.MessageType.ugc_feed);
			}
			startActivity(intent);
		} else {
			// 默认选中第一个视频
			handler.sendEmptyMessage(1);
		}
	}
	/**
	 * The camera entry with id -1 and image "first_camera_entry" is inserted at index 0 before the
	 * adapter sees the list; the grid has 4 columns.
	 */
	private void setupRecycler(Boolean isReverse,Boolean vertical){
		videoList = videoLoader.scanVideos(this);
		VideoEntity videoEntity = new VideoEntity();
		videoEntity.setVideoId(-1);
		videoEntity.setVideoLength(0L);
		videoEntity.setImageUrl("first_camera_entry");
		videoList.add(0,videoEntity);
		try {
			new Thread(thumbnailRunnable).start();
		} catch (Exception e) {
			ThrowableExtension.printStackTrace(e);
		}
		adapter = new RecyclerViewGridAdapter(this,videoList,handler);
		recyclerView.setAdapter(adapter);
		GridLayoutManager manager = new GridLayoutManager(this,4);
		manager.setReverseLayout(isReverse);
		manager.setOrientation(vertical?GridLayoutManager.VERTICAL:GridLayoutManager.HORIZONTAL);
		recyclerView.setLayoutManager(manager);
	}

	private void startPublish(String videoPath) {
		Logger.log("startUGCPublishActivity == " + videoPath);

		// UgcManager receives its collaborators before the editor screen starts.
		UgcManager.getInstance().init(CategoryManager.getInstance(), LogReporter.getInstance(this),
                CategoryManager.getInstance(), TokenManager2.getInstance(), DeviceData.getInstance(this));
		Intent intent = new Intent(this, UgcEditActivity.class);
		intent.putExtra("ugc_video_path", videoPath);
		intent.putExtra("category_id",categoryId);
		intent.putExtra("category",category);
		startActivity(intent);
		overridePendingTransition(R.anim.activity_push_bottom_in, R.anim.activity_right_middle);

	}

	/**
	 * Finishes the screen; the View parameter lets it serve as a click handler.
	 */
	public void backOff(View view) {
		finish();
	}
	/**
	 * When getLocationOnScreen reports (0,0), the top-left of the global visible rect is used
	 * instead.
	 */
	private int[] getScreenPosition(View view){
		int[] pos = new int[2];
		view.getLocationOnScreen(pos);
		if(pos[0]==0 && pos[1]==0){
			Rect rect = new Rect();
			view.getGlobalVisibleRect(rect);
			pos[0] = rect.left;
			pos[1] = rect.top;
		}
		return pos;
	}
	
	private String source;

	/**
	 * Both close events stop playback before finishing.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(FinishUgcEvent event) {
		videoView.stopPlayback();
		finish();
	}

	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onEventMainThread(UgcCloseEvent event) {
		videoView.stopPlayback();
		finish();
	}

	/**
	 * One-shot listener: records the preview's measured height as baseHeight on the first layout,
	 * then removes itself with the method the API level supports.
	 */
	private void observeLayout() {
		largeVideoLayout.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN)
			@Override
			public void onGlobalLayout() {
				baseHeight = largeVideoLayout.getMeasuredHeight();

				if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.JELLY_BEAN) {
					largeVideoLayout.getViewTreeObserver().removeGlobalOnLayoutListener(this);
				} else {
					largeVideoLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
				}
			}
		});
	}

	/**
	 * Opens the success screen with the cover path, category id and, when present, the upload
	 * data, then posts FinishUgcEvent so subscribed screens close and finishes this one.
	 */
	@Subscribe(threadMode = ThreadMode.MAIN)
	public void onPublishVideoSuccess(CategoryUpdateEvent event) {
		Logger.log("onPublishVideoSuccess");
		Bundle bundle = event.getMessage();
		String coverPath = bundle.getString("cover_path");
		int categoryId = bundle.getInt("categoryId");
		UGCSuccessData ugcData = (UGCSuccessData)bundle.getSerializable("ugc_data");
		Intent intent = new Intent(this, UgcSuccessActivity.class);
		intent.putExtra("cover_path", coverPath);
		intent.putExtra("categoryId", categoryId);
		if (ugcData != null) {
			intent.putExtra("ugc_data", ugcData);
		}


		startActivity(intent);
		EventBus.getDefault().post(new FinishUgcEvent());
		finish();

	}

}
