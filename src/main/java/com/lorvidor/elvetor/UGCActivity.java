/*
 * Records camera video in one or more MP4 segments, then hands a single file to an editor screen;
 * a video picked from the album goes to the same editor. onCreate asks for audio and camera
 * permission, and once both are held and the user is logged in, openCamera starts the preview, but
 * only after the TextureView's SurfaceTexture exists, so it is called from the permission path,
 * onResume and onSurfaceTextureAvailable alike. Each press of the capture button starts or stops a
 * MediaRecorder writing a new timestamped part registered with mediaPartManager, while a 200 ms
 * timer adds to recordedSeconds and swaps the controls at the minimum and publishes at the
 * maximum. Publishing hands over the single part directly or merges several through Mp4Merger
 * before opening the editor. EventBus events change the selected category and, after a successful
 * publish, open the success screen and close this one.
 */
package com.lorvidor.elvetor;

import android.Manifest;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.BitmapFactory;
import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.media.MediaRecorder;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.MotionEvent;
import android.view.Surface;
import android.view.TextureView;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvidor.elvetor.event.UgcCloseEvent;
import com.lorvidor.elvetor.util.Constants.EntryPoint;
import com.lorvidor.elvetor.util.ClientConfigStore;
import com.lorvidor.elvetor.util.CategoryManager;
import com.lorvidor.elvetor.util.LogReporter;
import com.lorvidor.elvetor.util.MediaPartManager;
import com.lorvidor.elvetor.util.MediaPartManager.MediaPart;
import com.lorvidor.elvetor.util.Mp4Merger;
import com.lorvidor.elvetor.util.Mp4Merger.MergeCallback;
import com.lorvidor.elvetor.util.TokenManager2;
import com.lorvidor.elvetor.util.UriPathResolver;
import com.lorvidor.elvetor.util.UserPrefs;
import com.lorvidor.elvetor.fragment.UGCFootFragment;
import com.lorvidor.elvetor.param.CategoryData;
import com.lorvidor.elvetor.param.DeviceData;
import com.lorvidor.elvetor.param.log.UgcBarSelect;
import com.lorvidor.elvetor.param.log.UgcBarSwitch;
import com.lorvidor.elvetor.utilView.RecordImageView;
import com.lorvidor.elvetor.utilView.SelBarDialog;
import com.lorvidor.elvetor.utilView.PermissionDialog;
import com.lorvidor.elvetor.utilView.PermissionDialog.PermissionChoice;
import com.lorvidor.elvetor.utilView.ToastUtil;
import com.tormelix.other.util.Logger;
import com.tormelix.yhtool.ugcsource.UgcEditActivity;
import com.tormelix.yhtool.ugcsource.category.UgcManager;
import com.tormelix.yhtool.ugcsource.category.CategoryUpdateEvent;
import com.lorvidor.elvetor.param.UGCSuccessData;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.Timer;
import java.util.TimerTask;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import ugc.shark.UgcSuccessActivity;
import uhuh.ugc.shark.event.CommandEvent;

public class UGCActivity extends BaseActivity implements TextureView.SurfaceTextureListener {

    private static final String TAG = "UGCActivity";
    /**
     * Output file names come from this pattern at one-second resolution, so two segments started
     * within the same second get the same path.
     */
    private final SimpleDateFormat timeFormat = new SimpleDateFormat("yyyy-MM-dd-HH-mm-ss", Locale.US);

    TextureView cameraView;
    ImageView backButton;
    ImageView switchCameraButton;
    ImageView albumButton;
    private ImageView arrowIcon;
    TextView categoryTitle;
    RecordImageView captureButton;
    ImageView cancelButton;
    ImageView publishButton;

    /**
     * Defaults to 1 when the launching intent has no "category_id"; onSelectBar replaces it when
     * another category is chosen.
     */
    int categoryId;
    String categoryName;

    String source;


    /**
     * Recorded parts and the merged file are written under this directory; startRecording creates
     * it on first use.
     */
    String storageDir = Environment.getExternalStorageDirectory() + "/LazyDownload/";
    String outputPath;

    Camera camera;
    /**
     * Both sizes are chosen by chooseBestSize in openCamera; startRecording reads videoSize, so
     * recording depends on openCamera having got past size selection.
     */
    Camera.Size previewSize;
    Camera.Size videoSize;
    TextView tipsText;
    /**
     * Non-null exactly while a segment is being recorded; toggleRecording uses its nullness to
     * decide between starting and stopping.
     */
    MediaRecorder mediaRecorder;
    /**
     * Wraps the TextureView's SurfaceTexture and is passed to the MediaRecorder as its preview
     * display; null whenever no texture is available.
     */
    private Surface previewSurface;
    boolean useBackCamera = true;
    /**
     * openCamera returns early while this is null, so the camera is only opened once the
     * TextureView has a texture.
     */
    private SurfaceTexture surfaceTexture;

    private FragmentManager fragmentManager;

    /**
     * One Timer lives as long as the activity; each segment schedules a fresh task on it, and
     * onDestroy cancels the whole Timer.
     */
    Timer progressTimer = new Timer();
    /**
     * Seconds recorded across all segments of the current take, raised in 0.2 s steps on the timer
     * thread and cleared by resetRecordingState.
     */
    private float recordedSeconds;
    /**
     * These defaults are overwritten from client config by loadDurationLimits during onCreate,
     * before bindViews hands them to the capture button.
     */
    float minRecordSeconds = 2.0f;
    float maxRecordSeconds = 60f;
    TimerTask progressTask;
    boolean pendingFlag = false;

    MediaPartManager mediaPartManager = new MediaPartManager();
    /**
     * The file given to the editor: the merged file when there are several parts, otherwise the
     * path of the only part.
     */
    String mergedPath;
    String mergedFileName = "lazy_upload.mp4";

    /**
     * Merge callbacks post their UI work through runOnUiThread; both outcomes clear the parts with
     * the same true argument cancelRecording uses, so a failed merge leaves the user to record
     * again.
     */
    MergeCallback mergeListener = new MergeCallback() {

        @Override
        public void onSuccess() {
            mediaPartManager.clearAll(true);
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    openEditor(mergedPath);
                }
            });
        }

        @Override
        public void onError(Exception e) {
            mediaPartManager.clearAll(true);
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    ToastUtil.showToast(getApplicationContext(), "合并失败，请重新录制");
                }
            });
        }
    };

    /**
     * Recomputed by setCameraDisplayOrientation on every camera open and used by startRecording as
     * the orientation hint; 90 applies only until then.
     */
    int cameraOrientation = 90;

    /**
     * Set true only when both permissions are held after a check or a grant.
     */
    private boolean permissionsGranted = false;
    /**
     * Null until requestRecordPermissions first runs; openCamera reads its size, so onCreate must
     * request permissions before onResume or the surface callback can reach openCamera.
     */
    List<String> pendingPermissions;
    private PermissionDialog permissionDialog;
    /**
     * onCreate replaces these with the screen's y and x, so the target is the screen size swapped
     * into landscape order for comparison with camera sizes.
     */
    private int targetWidth = 1920;
    private int targetHeight = 1080;

    private SelBarDialog categoryDialog;

    /**
     * Buttons act on ACTION_UP; ACTION_CANCEL only restores the alpha, so a cancelled gesture does
     * not trigger them. Returning true consumes every event, so these views never reach a click
     * listener.
     */
    View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    v.setAlpha(0.6f);
                    break;

                case MotionEvent.ACTION_CANCEL:
                    v.setAlpha(1f);
                    break;
                // The view id picks the action on release; the alpha is reset afterwards in all
                // branches.
                case MotionEvent.ACTION_UP:
                    if (v.getId() == R.id.ugc_back) {
                        v.setAlpha(1f);
                        finish();
                    } else if (v.getId() == R.id.ugc_phone_album) {
                        pickVideoFromAlbum();
                    } else if (v.getId() == R.id.ugc_switch_camera) {
                        switchCamera();

                    } else if (v.getId() == R.id.ugc_capture_start) {
                        toggleRecording();

                    } else if (v.getId() == R.id.ugc_capture_cancel) {
                        cancelRecording();

                    } else if (v.getId() == R.id.ugc_capture_to_publish) {
                        publishRecording();

                    }

                    v.setAlpha(1f);
                    break;
            }
            return true;

        }


    };

    /**
     * Any flag other than 0 shows the up arrow, used while the category picker is open; 0 shows
     * the down arrow. A null or empty title clears the text.
     */
    private void updateCategoryTitle(String title, int flag) {
        if (flag == 0) {
            arrowIcon.setImageResource(R.drawable.nav_icon_arrow_down);
        } else {
            arrowIcon.setImageResource(R.drawable.nav_icon_arrow_up);
        }
        if (title == null || title.length() < 1) {
            categoryTitle.setText("");
        } else {
            categoryTitle.setText(title);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_ugc);

        categoryId = getIntent().getIntExtra("category_id", 1);
        categoryName = getIntent().getStringExtra("category");

        source = getIntent().getStringExtra("source");


        // Height goes to targetWidth and width to targetHeight, giving the landscape order used in
        // chooseBestSize.
        targetWidth = getScreenSize().y;
        targetHeight = getScreenSize().x;


        // Must run before bindViews, which passes the minimum and maximum to the capture button.
        loadDurationLimits();

        categoryDialog = new SelBarDialog(this, true);
        categoryDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                updateCategoryTitle(categoryName, 0);
            }
        });
        // The "1" passed here is the same source value onSelectBar requires in a CommandEvent
        // before it accepts a category.
        categoryDialog.showCategories(categoryName, "1");
        categoryDialog.setCancelable(true);
        categoryDialog.setCanceledOnTouchOutside(true);
        // A dim amount of 0 keeps the camera preview behind the picker fully visible.
        categoryDialog.getWindow().setDimAmount(0f);

        bindViews();
        // Registered before any event can be needed; onDestroy unregisters it.
        EventBus.getDefault().register(this);

        permissionDialog = new PermissionDialog(this);
        // Choosing Cancel in the dialog ends the screen; any other choice asks for permissions
        // again, so the user loops until both are granted or cancels.
        permissionDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                if (permissionDialog.getSelection() == PermissionChoice.Cancel) {
                    UGCActivity.this.finish();
                } else {
                    UGCActivity.this.requestRecordPermissions();
                }
            }
        });
        requestRecordPermissions();

        // Builds the footer for the current category; onSelectBar rebuilds it when the category
        // changes.
        showFootFragment();
        CategoryManager.getInstance().refresh(true);
    }

    /**
     * Accepts only bundles with a non-negative "id" and source "1", finds that id in
     * CategoryManager's list and, when it has a non-empty name, makes it current. The loop does
     * not stop at a match, so duplicate ids each apply and the last one wins.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onSelectBar(CommandEvent event) {
        Bundle bundle = event.getMessage();
        if (bundle == null) {
            return;
        }

        int cid = bundle.getInt("id", -1);
        String source = bundle.getString("source");

        if (cid > -1 && "1".equals(source)) {
            List<CategoryData> categories = CategoryManager.getInstance().getCategories2();
            for (CategoryData categoryData : categories) {
                if (categoryData.getCategoryId() == cid) {
                    String c = categoryData.getCategory();
                    if (!TextUtils.isEmpty(c)) {
                        // Logged before categoryId is overwritten, so the event carries the old id
                        // and the new one.
                        LogReporter.getInstance(this).logEvent(new UgcBarSelect(EntryPoint.UgcHome, categoryId, cid));
                        categoryId = cid;

                        categoryName = c;
                        updateCategoryTitle(categoryName, 0);
                        showFootFragment();//切换fragment
                    }
                }
            }
        }
    }

    /**
     * Rebuilds the missing list on every call; a non-empty list goes to the system with request
     * code 1, answered in onRequestPermissionsResult, while an empty one proceeds at once.
     */
    public void requestRecordPermissions() {
        pendingPermissions = new ArrayList<>();
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO)
                != PackageManager.PERMISSION_GRANTED) {
            pendingPermissions.add(Manifest.permission.RECORD_AUDIO);
        }

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                != PackageManager.PERMISSION_GRANTED) {
            pendingPermissions.add(Manifest.permission.CAMERA);
        }

        if (pendingPermissions.size() > 0) {
            permissionsGranted = false;
            String[] permissions = new String[pendingPermissions.size()];
            pendingPermissions.toArray(permissions);
            ActivityCompat.requestPermissions(this, permissions, 1);
        } else {
            permissionsGranted = true;
            proceedAfterPermissions();
        }
    }

    /**
     * When not logged in, the login screen is opened and this activity stays underneath;
     * openCamera is not called here, and onResume calls it on return.
     */
    private void proceedAfterPermissions() {
        if (!isLoggedIn()) {
            Intent intent = new Intent(this, LoginActivity.class);
            intent.putExtra("source", source);
            startActivity(intent);
        } else {
            openCamera();

        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        switch (requestCode) {
            case 1: {
                boolean granted = true;
                // An empty grantResults array leaves granted true, so it is treated like a grant.
                for (int result : grantResults) {
                    if (result != PackageManager.PERMISSION_GRANTED) {
                        granted = false;
                        break;
                    }
                }
                if (!granted) {
                    // Denial is handled by the permission dialog's dismiss listener set up in
                    // onCreate.
                    permissionDialog.show();

                } else {
                    permissionsGranted = true;
                    // Emptying the list lets openCamera's guard pass from now on.
                    pendingPermissions.clear();
                    proceedAfterPermissions();
                }
                break;
            }
        }
    }

    /**
     * Expects "min,max" in seconds, so "2,60" gives 2.0 and 60.0; a value with fewer than two
     * fields or non-numeric fields throws during onCreate.
     */
    private void loadDurationLimits() {
        String value = ClientConfigStore.getVideoDuration(this);
        String[] values = value.split(",");
        minRecordSeconds = Float.parseFloat(values[0]);
        maxRecordSeconds = Float.parseFloat(values[1]);
    }

    boolean isLoggedIn() {
        return UserPrefs.isLoggedIn(this);
    }

    /**
     * Every button shares touchListener, which consumes all touches; the category title instead
     * uses a click listener that flips the arrow up and opens the picker.
     */
    private void bindViews() {
        cameraView = findViewById(R.id.ugc_camera_view);
        cameraView.setSurfaceTextureListener(this);


        backButton = findViewById(R.id.ugc_back);
        backButton.setOnTouchListener(touchListener);

        switchCameraButton = findViewById(R.id.ugc_switch_camera);
        switchCameraButton.setOnTouchListener(touchListener);

        tipsText = findViewById(R.id.capture_tips);

        captureButton = findViewById(R.id.ugc_capture_start);

        captureButton.setOnTouchListener(touchListener);
        // The capture button receives the limits in seconds, the same unit as the recordedSeconds
        // values later passed to setEndPointArc.
        captureButton.setMinRecordPoint(minRecordSeconds);
        captureButton.setTotalRecordTime(maxRecordSeconds);

        albumButton = findViewById(R.id.ugc_phone_album);
        albumButton.setOnTouchListener(touchListener);

        cancelButton = findViewById(R.id.ugc_capture_cancel);
        cancelButton.setOnTouchListener(touchListener);

        publishButton = findViewById(R.id.ugc_capture_to_publish);
        publishButton.setOnTouchListener(touchListener);

        arrowIcon = (ImageView)findViewById(R.id.layout_arrow_show);
        categoryTitle = (TextView) findViewById(R.id.ugc_category_title);
        categoryTitle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                updateCategoryTitle(categoryName, 1);
                showCategoryPicker();


            }
        });

        // Without a category name from the intent the title stays as laid out until a category is
        // picked.
        if (!TextUtils.isEmpty(categoryName)) {
            updateCategoryTitle(categoryName, 0);
        }
    }

    /**
     * The list is loaded by the CategoryManager refresh started in onCreate; until it has entries
     * a toast is shown instead of the picker.
     */
    private void showCategoryPicker() {
        if (categoryDialog != null) {
            List<CategoryData> categories = CategoryManager.getInstance().getCategories2();
            if (categories != null && categories.size() > 0) {
                categoryDialog.show();
                categoryDialog.scrollToSelected();
                LogReporter.getInstance(context).logEvent(new UgcBarSwitch(EntryPoint.UgcHome, categoryId));
            } else {
                ToastUtil.showToast(this, "吧信息加载中，请稍后再试");
            }
        }
    }


    /**
     * With no active recorder this starts a segment, otherwise it stops one, and the controls are
     * set first from recordedSeconds. With a minimum of 2, a take holding 1.4 s resumes with
     * showRecordingUi and pauses with showPausedUi, while one holding 2.4 s gets the publish
     * button in both states. If starting fails, startRecording switches to a paused state itself.
     */
    private void toggleRecording() {
        if (mediaRecorder == null) {
            if (recordedSeconds < minRecordSeconds) {
                showRecordingUi();
            } else {
                showReadyToPublishUi();
            }
            startRecording();
        } else {
            if (recordedSeconds < minRecordSeconds) {
                showPausedUi();
            } else {
                showPausedReadyUi();
            }
            stopRecording();
        }
    }


    /**
     * Replaces the footer container with a fresh fragment on every call, passing the current
     * category and "camera" as its origin.
     */
    private void showFootFragment() {
        fragmentManager = getSupportFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        UGCFootFragment fragment = new UGCFootFragment();
        Bundle bundle = new Bundle();
        bundle.putString("from", "camera");
        bundle.putInt("category_id", categoryId);
        bundle.putString("category", categoryName);
        fragment.setArguments(bundle);
        transaction.replace(R.id.fragment_foot_layout, fragment);
        transaction.commit();
    }

    /**
     * Stops the recorder and timer, returns to the idle controls, drops all parts and zeroes
     * recordedSeconds so the next press starts a new take.
     */
    private void cancelRecording() {
        stopRecording();
        showIdleUi();
        mediaPartManager.clearAll(true);
        resetRecordingState();
    }

    /**
     * Runs from the publish button and from the progress timer at the maximum duration.
     * recordedSeconds is not reset here; onPause does that once the editor covers this screen.
     */
    private void publishRecording() {
        stopRecording();
        showIdleUi();
        finishRecording();
    }

    /**
     * Asks for a video from the shared media store under request code 1024, answered in
     * onActivityResult; with no activity to handle the chooser only a toast is shown.
     */
    private void pickVideoFromAlbum() {
        ToastUtil.showToast(this, "正在搜索视频文件");

        Intent intent = new Intent(Intent.ACTION_PICK, null);
        intent.setDataAndType(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, "video/*");
        try {
            startActivityForResult(Intent.createChooser(intent, "请选择一个视频文件"), 1024);
        } catch (ActivityNotFoundException ex) {
            ToastUtil.showToast(this, "请安装文件管理器");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case 1024:

                    String realPath;
                    // Build.VERSION.SDK is the API level as a string; from level 19 the general
                    // resolver handles the returned Uri, below it the data column is read
                    // directly.
                    if (Integer.parseInt(Build.VERSION.SDK) >= 19) {
                        realPath = UriPathResolver.getPath(this, data.getData());
                    } else {
                        realPath = UriPathResolver.getDataColumn(this, data.getData());
                    }
                    if (realPath == null) {
                        ToastUtil.showToast(this, "文件有误，请重新选择");
                    } else {
                        openEditor(realPath);
                    }
                    break;
            }
        }
    }

    /**
     * UgcManager is initialised with this app's managers before each launch of the editor. This
     * activity stays open beneath it, and onPublishVideoSuccess closes it after a publish.
     */
    private void openEditor(final String realPath) {
        UgcManager.getInstance().init(CategoryManager.getInstance(), LogReporter.getInstance(this), CategoryManager.getInstance(), TokenManager2.getInstance(), DeviceData.getInstance(this));
        Intent intent = new Intent(UGCActivity.this, UgcEditActivity.class);
        intent.putExtra("video_raw_info", "y");
        intent.putExtra("ugc_video_path", realPath);
        intent.putExtra("category_id", categoryId);
        intent.putExtra("category", categoryName);
        intent.putExtra("fragmentId", "1");
        UGCActivity.this.startActivity(intent);
        UGCActivity.this.overridePendingTransition(R.anim.activity_push_bottom_in, R.anim.activity_right_middle);
    }

    /**
     * Does nothing without an open camera. The camera is unlocked before it is handed to
     * MediaRecorder, and the setters follow the order MediaRecorder requires: sources, then output
     * format, then encoders and size, then output file, then prepare and start.
     */
    private void startRecording() {
        if (camera != null) {


            mediaRecorder = new MediaRecorder();
            camera.unlock();
            mediaRecorder.setCamera(camera);


            mediaRecorder.setVideoSource(MediaRecorder.VideoSource.CAMERA);
            mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);

            mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.MPEG_4);
            mediaRecorder.setVideoEncoder(MediaRecorder.VideoEncoder.H264);
            mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AAC);


            try {
                // Anything wider than 1280 or taller than 720 is recorded at exactly 1280x720, so
                // 1920x1080 becomes 1280x720, and so does 1440x1080, whose shape differs.
                if (videoSize.width > 1280 || videoSize.height > 720) {
                    // sizes above 720p are recorded at 1280x720
                    float w = 1280, h = 720;
                    Logger.log("startMediaRecorder == setVideoSize1  " + videoSize.width + " " + videoSize.height);
                    Logger.log("startMediaRecorder == w " + w + " " + h);
                    mediaRecorder.setVideoSize((int) w, (int) h);
                } else {
                    Logger.log("startMediaRecorder == setVideoSize2  " + videoSize.width + " " + videoSize.height);
                    mediaRecorder.setVideoSize(videoSize.width, videoSize.height);
                }
            } catch (Exception e) {
                Logger.log("startMediaRecorder == " + e.getMessage());
            }

            // 6 * 1024 * 1024 gives 6,291,456 bits per second.
            mediaRecorder.setVideoEncodingBitRate(6 * 1024 * 1024);


            // The front camera's display angle was mirror-compensated, so adding 180 gives the
            // recording angle: sensor 270 at rotation 0 gives display 90 and hint (90 + 180) % 360
            // = 270.
            if (useBackCamera) {
                mediaRecorder.setOrientationHint(cameraOrientation);
            } else {
                mediaRecorder.setOrientationHint((cameraOrientation + 180) % 360);
            }
            mediaRecorder.setPreviewDisplay(previewSurface);
            File dir = new File(storageDir);
            if (!dir.exists()) {
                dir.mkdirs();
            }
            outputPath = storageDir + createOutputFileName() + ".mp4";
            // The part is registered before recording starts; the error listener captures this
            // part, so a recorder error removes only this segment.
            final MediaPart part = mediaPartManager.buildMediaPart(outputPath);
            mediaRecorder.setOutputFile(outputPath);
            mediaRecorder.setOnErrorListener(new MediaRecorder.OnErrorListener() {
                @Override
                public void onError(MediaRecorder mediaRecorder, int what, int extra) {
                    mediaPartManager.removePart(part, true);
                }
            });
            try {
                mediaRecorder.prepare();
                mediaRecorder.start();
                startProgressTimer();
            } catch (Exception e) {
                Logger.log("设置录制尺寸出错 " + e.getMessage());
                com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
                // On failure the recorder is released and the camera relocked, the part is removed
                // and the controls switch to the paused state matching the time already recorded.
                stopRecording();
                mediaPartManager.removePart(part, true);
                if (recordedSeconds < minRecordSeconds) {
                    showPausedUi();
                } else {
                    showPausedReadyUi();
                }
                ToastUtil.showToast(getApplicationContext(), "录制失败，请重试");
            }
        }

    }

    /**
     * Formats the current time with timeFormat; startRecording appends ".mp4".
     */
    private final String createOutputFileName() {

        GregorianCalendar gregorianCalendar = new GregorianCalendar();
        return timeFormat.format(gregorianCalendar.getTime());
    }

    /**
     * Always cancels the progress task, even when nothing is recording. The error listener is
     * detached first so errors raised while stopping do not remove the part; any exception from
     * stop is logged, and the finally block still releases the recorder and nulls it so
     * toggleRecording sees the idle state. Relocking afterwards gives this activity back the
     * camera that startRecording unlocked.
     */
    private void stopRecording() {
        cancelProgressTimer();
        if (mediaRecorder != null) {
            mediaRecorder.setOnErrorListener(null);
            mediaRecorder.setPreviewDisplay(null);
            try {
                mediaRecorder.stop();
            } catch (IllegalStateException e) {
                Log.e(TAG, "stopRecord", e);
            } catch (RuntimeException e) {
                Log.e(TAG, "stopRecord", e);
            } catch (Exception e) {
                Log.e(TAG, "stopRecord", e);
            } finally {
                mediaRecorder.reset();
                mediaRecorder.release();
                mediaRecorder = null;
            }

            if (camera != null) {
                try {
                    camera.lock();
                } catch (RuntimeException e) {
                    Log.e(TAG, "stopRecord", e);
                }
            }
        }
    }

    /**
     * Releases the current camera before flipping the facing, and openCamera then recomputes
     * orientation and sizes for the new one.
     */
    private void switchCamera() {
        releaseCamera();
        useBackCamera = !useBackCamera;
        openCamera();
    }

    /**
     * Returns until permissions are held and a texture exists. If opening fails, camera keeps its
     * old value, which after releaseCamera is null, so the method stops there.
     */
    private void openCamera() {
        if (pendingPermissions.size() > 0 || surfaceTexture == null) {
            return;
        }

        try {
            if (useBackCamera) {
                camera = Camera.open(Camera.CameraInfo.CAMERA_FACING_BACK);
            } else {
                camera = Camera.open(Camera.CameraInfo.CAMERA_FACING_FRONT);
            }

            setCameraDisplayOrientation(useBackCamera ? Camera.CameraInfo.CAMERA_FACING_BACK : Camera.CameraInfo.CAMERA_FACING_FRONT, camera);
        } catch (Exception e) {
            Log.e(TAG, "openCamera", e);
            ToastUtil.showToast(getApplicationContext(), "相机打开失败，请稍后重试");
        }

        if (camera == null) {
            return;
        }

        try {
            Camera.Parameters parameters = camera.getParameters();

            // The last matching mode in the list wins: ["auto", "continuous-video"] ends on
            // continuous-video, while ["continuous-video", "auto"] ends on auto.
            for (String mode : parameters.getSupportedFocusModes()) {
                if (mode.contains("continuous-video")) {
                    parameters.setFocusMode("continuous-video");
                } else if (mode.contains("auto")) {
                    parameters.setFocusMode("auto");
                }
            }

            // A device reporting no preview or video sizes cannot use this screen, so it shows a
            // toast and closes.
            if (parameters.getSupportedPreviewSizes() == null) {
                ToastUtil.showToast(getApplicationContext(), "该设备不可用～");
                finish();
                return;
            }

            previewSize = chooseBestSize(parameters.getSupportedPreviewSizes(),targetWidth,targetHeight);

            List<Camera.Size> videoSizes = parameters.getSupportedVideoSizes();

            if (videoSizes == null) {
                ToastUtil.showToast(getApplicationContext(), "该设备不可用～");
                finish();
                return;
            }

            videoSize = chooseBestSize(videoSizes,targetWidth,targetHeight);

            // The view takes the screen width and a height scaled by the preview's aspect, whose
            // width is the long side: a 1080-wide screen with a 1920x1080 preview gets 1080 / 1080
            // * 1920 = 1920.
            RelativeLayout.LayoutParams  vlp = (RelativeLayout.LayoutParams) cameraView.getLayoutParams();
            vlp.width = getScreenSize().x;
            vlp.height = (int) ((float) vlp.width / previewSize.height * previewSize.width);
            cameraView.setLayoutParams(vlp);
            parameters.setPreviewSize(previewSize.width, previewSize.height);
            parameters.setRecordingHint(true);
            camera.setParameters(parameters);

            // The preview draws into the same texture that previewSurface wraps for the recorder.
            camera.setPreviewTexture(surfaceTexture);
            camera.startPreview();
        } catch (Exception e) {
            com.google.devtools.build.android.desugar.runtime.ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Converts the display rotation to degrees and combines it with the sensor angle: a back
     * sensor at 90 gives 90 at rotation 0 and 0 at rotation 90, and a front sensor at 270 gives
     * (360 - 270) % 360 = 90 at rotation 0. The result is also stored for startRecording's
     * orientation hint.
     */
    public void setCameraDisplayOrientation(int cameraId, Camera camera) {
        int result;
        Camera.CameraInfo info = new Camera.CameraInfo();
        Camera.getCameraInfo(cameraId, info);
        int rotation = getWindowManager().getDefaultDisplay().getRotation();
        int degrees = 0;
        switch (rotation) {
            case Surface.ROTATION_0:
                degrees = 0;
                break;
            case Surface.ROTATION_90:
                degrees = 90;
                break;
            case Surface.ROTATION_180:
                degrees = 180;
                break;
            case Surface.ROTATION_270:
                degrees = 270;
                break;
        }

        if (info.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            result = (info.orientation + degrees) % 360;
            result = (360 - result) % 360;  // compensate the mirror
        } else {  // back-facing
            result = (info.orientation - degrees + 360) % 360;
        }

        cameraOrientation = result;

        camera.setDisplayOrientation(result);
    }

    /**
     * Scores each size by how far its aspect ratio is from w:h, zero for a perfect match whatever
     * the resolution, adds 1000 for widths above 1920 and multiplies by 100. For a 1920x1080
     * target, 1280x720 scores 0, 1440x1080 about 33 and 2560x1440 100000. The int cast of the
     * score difference treats gaps under 1 as equal, and an empty list makes Collections.min
     * throw.
     */
    private Camera.Size chooseBestSize(List<Camera.Size> list, final int w, final int h){
        return Collections.min(list, new Comparator<Camera.Size>() {
            @Override
            public int compare(Camera.Size o1, Camera.Size o2) {
                return compareSizes(o1,o2);
            }

            private float score(Camera.Size size){
                float score = Math.abs((float)w / size.width - (float)h/size.height);
                return (size.width > 1920? score + 1000 : score) * 100;
            }

            public int compareSizes(Camera.Size o1, Camera.Size o2){
                return (int)(score(o1) - score(o2));
            }
        });
    }

    /**
     * Does nothing when no camera is held, so onPause, switchCamera and the texture callback can
     * all call it.
     */
    private void releaseCamera() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            camera = null;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * Cancelling the Timer stops any running task; the Timer cannot schedule again afterwards.
     */
    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        progressTimer.cancel();
        super.onDestroy();
    }


    /**
     * Leaving the screen stops any segment, frees the camera and resets the take, so an unfinished
     * recording is not resumed on return.
     */
    @Override
    protected void onPause() {
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        stopRecording();
        releaseCamera();
        resetRecordingState();
        super.onPause();
    }

    /**
     * On first start the texture usually does not exist yet, so this call returns and
     * onSurfaceTextureAvailable opens the camera; after a pause with the texture still alive, this
     * is what reopens it.
     */
    @Override
    protected void onResume() {
        openCamera();
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        super.onResume();

    }

    /**
     * Zeroes the take's duration and clears the parts with false, unlike the true used on cancel
     * and after a merge.
     */
    private void resetRecordingState() {
        recordedSeconds = 0;
        mediaPartManager.clearAll(false);
    }


    @Override
    public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {

        // The Surface is kept for MediaRecorder's preview display, the texture for the camera
        // preview.
        previewSurface = new Surface(surface);
        surfaceTexture = surface;

        openCamera();
    }

    @Override
    public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {

    }

    @Override
    public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
        // Clearing both makes openCamera wait for a new texture.
        previewSurface = null;
        surfaceTexture = null;
        releaseCamera();
        return false;
    }

    @Override
    public void onSurfaceTextureUpdated(SurfaceTexture surface) {

    }

    /**
     * Idle state: all entry controls are shown, and the capture button gets its initial image as a
     * drawable rather than a background bitmap.
     */
    private void showIdleUi() {
        backButton.setVisibility(View.VISIBLE);
        categoryTitle.setVisibility(View.VISIBLE);
        switchCameraButton.setVisibility(View.VISIBLE);
        tipsText.setVisibility(View.VISIBLE);
        captureButton.setVisibility(View.VISIBLE);
        captureButton.setImageDrawable(getResources().getDrawable(R.drawable.ugc_capture_init_status));
        albumButton.setVisibility(View.VISIBLE);
        cancelButton.setVisibility(View.GONE);
        publishButton.setVisibility(View.GONE);
    }

    /**
     * Recording before the minimum: only the capture button stays, showing its recording image.
     */
    private void showRecordingUi() {
        backButton.setVisibility(View.GONE);
        categoryTitle.setVisibility(View.GONE);
        switchCameraButton.setVisibility(View.GONE);
        tipsText.setVisibility(View.GONE);
        captureButton.setVisibility(View.VISIBLE);
        captureButton.setBackgroundBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.ugc_capture_record_status));
        albumButton.setVisibility(View.GONE);
        cancelButton.setVisibility(View.GONE);
        publishButton.setVisibility(View.GONE);
    }

    /**
     * Paused before the minimum: back, title and cancel return, but there is no publish.
     */
    private void showPausedUi() {
        backButton.setVisibility(View.VISIBLE);
        categoryTitle.setVisibility(View.VISIBLE);
        switchCameraButton.setVisibility(View.GONE);
        tipsText.setVisibility(View.GONE);
        captureButton.setVisibility(View.VISIBLE);
        captureButton.setBackgroundBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.ugc_capture_pause_status));
        albumButton.setVisibility(View.GONE);
        cancelButton.setVisibility(View.VISIBLE);
        publishButton.setVisibility(View.GONE);
    }

    /**
     * Recording past the minimum: the capture button and publish are shown; the progress timer
     * switches to this state when the minimum is reached.
     */
    private void showReadyToPublishUi() {
        backButton.setVisibility(View.GONE);
        categoryTitle.setVisibility(View.GONE);
        switchCameraButton.setVisibility(View.GONE);
        tipsText.setVisibility(View.GONE);
        captureButton.setVisibility(View.VISIBLE);
        captureButton.setBackgroundBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.ugc_capture_record_status));
        albumButton.setVisibility(View.GONE);
        cancelButton.setVisibility(View.GONE);
        publishButton.setVisibility(View.VISIBLE);
    }

    /**
     * Paused past the minimum: back, title, cancel and publish are all available.
     */
    private void showPausedReadyUi() {
        backButton.setVisibility(View.VISIBLE);
        categoryTitle.setVisibility(View.VISIBLE);
        switchCameraButton.setVisibility(View.GONE);
        tipsText.setVisibility(View.GONE);
        captureButton.setVisibility(View.VISIBLE);
        captureButton.setBackgroundBitmap(BitmapFactory.decodeResource(getResources(),R.drawable.ugc_capture_pause_status));
        albumButton.setVisibility(View.GONE);
        cancelButton.setVisibility(View.VISIBLE);
        publishButton.setVisibility(View.VISIBLE);
    }

    /**
     * Replaces any earlier task, then runs at once and every 200 ms, adding 0.2 s per tick, so
     * about ten ticks reach a 2 s minimum. The task runs on the Timer thread, so view-state
     * changes are posted through runOnUiThread.
     */
    private void startProgressTimer() {
        cancelProgressTimer();
        progressTask = new TimerTask() {
            @Override
            public void run() {
                recordedSeconds += 0.2f;
                captureButton.setEndPointArc(recordedSeconds);
                // The isShown check stops the ready state from being posted on every tick after
                // the minimum is passed.
                if (recordedSeconds >= minRecordSeconds && !publishButton.isShown()) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            showReadyToPublishUi();
                        }
                    });
                }

                // At the maximum the take is published on the UI thread, which stops the recorder
                // and cancels this task.
                if (recordedSeconds >= maxRecordSeconds) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            publishRecording();
                        }
                    });
                }
            }
        };

        progressTimer.schedule(progressTask, 0, 200);
    }

    /**
     * Cancels only the current task; the shared Timer stays usable for the next segment.
     */
    private void cancelProgressTimer() {
        if (progressTask != null) {
            progressTask.cancel();
            progressTask = null;
        }

    }

    /**
     * Does nothing when no part exists. Several parts are merged into one fixed file name under
     * storageDir, replaced on each merge, while a single part is handed to the editor as it is.
     */
    private void finishRecording() {

        if (!mediaPartManager.getMedaParts().isEmpty()) {
            if (mediaPartManager.getMedaParts().size() > 1) {
                mergedPath = storageDir + mergedFileName;
                mergeParts();
            } else {
                mergedPath = ((MediaPart) mediaPartManager.getMedaParts().get(0)).mediaPath;
                mediaPartManager.clearAll(false);
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        openEditor(mergedPath);
                    }
                });
            }
        }
    }

    /**
     * Runs the merge over the parts in their stored order; the result reaches mergeListener.
     */
    private void mergeParts() {
        Mp4Merger.merge(mediaPartManager.getMedaParts(), mergedPath, mergeListener);
    }

    /**
     * Forwards the cover path, the category id and the optional upload data, then posts
     * UgcCloseEvent and closes this screen. The local categoryId shadows the field.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onPublishVideoSuccess(CategoryUpdateEvent event) {
        Logger.log("onPublishVideoSuccess");

        Bundle result = event.getMessage();
        String image = result.getString("cover_path");
        int categoryId = result.getInt("categoryId");
        UGCSuccessData data = (UGCSuccessData) result.getSerializable("ugc_data");

        Intent intent = new Intent(this, UgcSuccessActivity.class);
        intent.putExtra("cover_path", image);
        intent.putExtra("categoryId", categoryId);
        if (data != null) {
            intent.putExtra("ugc_data", data);
        }

        startActivity(intent);

        // No handler for UgcCloseEvent is shown here, so the screen finishes itself directly.
        EventBus.getDefault().post(new UgcCloseEvent());
        this.finish();
    }


}
