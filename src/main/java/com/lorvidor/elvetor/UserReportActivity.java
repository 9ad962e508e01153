/*
 * Lets a user report an item, identified by an id and type from the launch intent, by ticking one
 * or more reasons and adding optional text. The reasons arrive in the launch extras and are shown
 * through an adapter that is given the activity's handler, whose message 0 recolors the submit
 * text according to the current selection. For type 0 the video is fetched first so report events
 * can be logged against it. Submitting sends the selection to the server and closes the screen on
 * success, while a keyboard listener changes the scroll area's bottom margin as the keyboard opens
 * and closes.
 */
package com.lorvidor.elvetor;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import retrofit2.Call;

import com.google.gson.Gson;
import com.lorvidor.elvetor.adapter.ReportTypeAdapter;
import com.lorvidor.elvetor.network.report.ReportAddReq;
import com.lorvidor.elvetor.network.video.feed.VideoData;
import com.lorvidor.elvetor.network.video.one.VideoOneReq;
import com.lorvidor.elvetor.param.ReportItemData;
import com.lorvidor.elvetor.param.log.ReportEnter;
import com.lorvidor.elvetor.param.log.ReportEvent;
import com.lorvidor.elvetor.pip.core.BaseRsp;
import com.lorvidor.elvetor.pip.core.RealRsp;
import com.lorvidor.elvetor.pip.core.RspCall;
import com.lorvidor.elvetor.util.Constants;
import com.lorvidor.elvetor.util.DeviceInfo;
import com.lorvidor.elvetor.util.LogReporter;
import com.lorvidor.elvetor.util.SoftKeyboardListener;
import com.lorvidor.elvetor.util.StringUtil;
import com.lorvidor.elvetor.util.ViewUtils;
import com.lorvidor.elvetor.utilView.NoScrollListView;
import com.lorvidor.elvetor.utilView.ToastUtil;

import java.util.List;

public class UserReportActivity extends BaseActivity {
    private static String TAG=UserReportActivity.class.getSimpleName();

    private SoftKeyboardListener softKeyBoardHelper;
    /**
     * 根布局
     */
    private LinearLayout rootLayout;
    private RelativeLayout titleLayout;
    private ImageView backButton;

    private RelativeLayout submitLayout;
    private NoScrollListView typeList;
    private EditText otherEdit;
    private TextView submitText;
    private ReportTypeAdapter typeAdapter;
    private List<ReportItemData> categories;
    /**
     * Read from the launch intent; 0 if the extra is absent.
     */
    private long videoId;
    /**
     * Tracks whether any reason is checked; it only decides the pressed highlight of the submit
     * button, because submitReport checks the selection itself.
     */
    private boolean submitEnabled;
    /**
     * Loaded asynchronously for type 0; stays null until then or after a failed load, in which
     * case no report events are logged.
     */
    private VideoData video;
    private int reportType = 0;   // 0:视频
    ScrollView scrollView;
    LinearLayout contentLayout;
    InputMethodManager inputMethodManager;
    View rootView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_report);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        if (getIntent() == null) {
            finish();
            return;
        }
        videoId = getIntent().getLongExtra("vid", 0);
        reportType = getIntent().getIntExtra("type", 0);
        // Without extras there is no category list for the adapter, so the screen closes.
        Bundle extras = getIntent().getExtras();
        if (extras == null) {
            finish();
            return;
        }
        // Must be read before initViews, which builds the adapter from this list.
        categories = extras.getParcelableArrayList("category");
        submitEnabled = false;
        initViews();
        initKeyboardListener();
        initData();
        // Only type 0 fetches video details.
        if(reportType == 0){
            loadVideoInfo(new VideoOneReq(videoId));
        }

    }

    private void initViews() {
        rootLayout = (LinearLayout) findViewById(R.id.root);
        titleLayout = (RelativeLayout) findViewById(R.id.layout_report_title);
        backButton = (ImageView) findViewById(R.id.layout_back);
        ViewUtils.expandTouchAreaBy(backButton, 100);
        submitLayout = (RelativeLayout) findViewById(R.id.layout_submit);
        // Only the submit area is given the touch listener below.
        submitLayout.setOnTouchListener(touchListener);
        submitText = (TextView) findViewById(R.id.report_submit_text);
        typeList = (NoScrollListView) findViewById(R.id.report_type_list);
        // Receives the handler, whose message 0 re-evaluates the submit state from the checked
        // keys.
        typeAdapter = new ReportTypeAdapter(this, categories,handler);
        typeList.setAdapter(typeAdapter);
        otherEdit = (EditText) findViewById(R.id.report_other_edit);
        scrollView = (ScrollView) findViewById(R.id.scrollView);
        contentLayout = (LinearLayout) findViewById(R.id.report_content_layout);
    }

    private void initData(){

    }

    /**
     * Requires at least one checked reason; the keys are joined into one string and sent with
     * device details and the free text, which may be empty. The Send event is logged only when
     * video details were loaded.
     */
    private void submitReport(){
        List<Integer> typeKeys = typeAdapter.getCheckedKeys();
        String desc = otherEdit.getText().toString();
        if(typeKeys.size()==0){
            ToastUtil.showToast(this, "请至少选择一个");
        }else{
            String idlist = StringUtil.joinIntegers(typeKeys);
            String channel = MainApplication.getInstance().getChannelName();

            ReportAddReq req = new ReportAddReq(videoId, DeviceInfo.getDeviceId(this), idlist, channel, DeviceInfo.getOsVersion(), String.valueOf(DeviceInfo.getVersionCode(this)), desc,reportType);

            if (video != null)
                LogReporter.getInstance(activityContext).logEvent(new ReportEvent(video, Constants.SendStatus.Send));

            submitReportRequest(req);
        }
    }

    public void backOff(View view){
        finish();
    }

    private void loadVideoInfo(VideoOneReq videoOne) {
        String s = new Gson().toJson(videoOne);
        Call<BaseRsp> call = apiClient.getApi().getVideoOne(s);
        apiClient.sendRequest(call, new RspCall<RealRsp<VideoData>>(VideoData.class) {
            @Override
            public void onReturn(RealRsp<VideoData> result) {
                // A response without data clears any earlier video, so no report events are logged
                // against it.
                if (result.data != null) {
                    VideoData videoData = result.data;
                    if (videoData != null) {
                        video = videoData;

                        LogReporter.getInstance(UserReportActivity.this).logEvent(new ReportEnter(video, "video"));
                    } else {
                        video = null;
                    }
                } else {
                    video = null;
                }
            }

            // Errors are ignored and video keeps its previous value, so if it was never loaded,
            // logging is skipped.
            @Override
            public void onError(Throwable t) {

            }
        });
    }

    /**
     * On success a toast is shown, Success is logged and the screen closes; on failure it logs
     * Fail and stays open so the user can submit again.
     */
    private void submitReportRequest(ReportAddReq req){
        String s = new Gson().toJson(req);
        Call<BaseRsp> call = apiClient.getApi().addReport(s);
        apiClient.sendRequest(call, new RspCall<RealRsp<Object>>(Object.class) {
            @Override
            public void onReturn(RealRsp<Object> result) {
                ToastUtil.showToast(getApplicationContext(), "提交成功！^_^");
                if(video!=null) {
                    LogReporter.getInstance(activityContext).logEvent(new ReportEvent(video, Constants.SendStatus.Success));
                }
                finish();
            }

            @Override
            public void onError(Throwable t) {
                Log.i(TAG, t.toString());
                ToastUtil.showToast(getApplicationContext(), "提交失败，请重试");
                if(video!=null) {
                    LogReporter.getInstance(activityContext).logEvent(new ReportEvent(video, Constants.SendStatus.Fail));
                }
            }
        });
    }

    /**
     * On press it highlights the view, grey for submit only while a reason is checked; on release
     * it runs the action and resets the background to white. Returning true consumes every event,
     * so the view's own click handling does not run.
     */
    private View.OnTouchListener touchListener=new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    if(v.getId()==R.id.layout_submit)
                    {
                        if(submitEnabled) {
                            v.setBackgroundResource(R.color.gray_E0E0E0);
                        }
                    }else if(v.getId()==R.id.layout_back){
                        v.setBackgroundResource(R.color.gray_E0E0E0);
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    switch (v.getId()) {
                        case R.id.layout_back:
                            onBackPressed();
                            break;
                        case R.id.layout_submit:
                            submitReport();
                            break;
                    }
                    v.setBackgroundResource(R.color.white);
                    break;
            }
            return true;
        }
    };

    /**
     * Message 0 syncs submitEnabled and the submit text color with the adapter's checked keys;
     * other codes are only logged. It is created as a field, so it already exists when initViews
     * passes it to the adapter.
     */
    private final Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            Log.i(TAG, msg.what+"_"+typeAdapter.getCheckedKeys() );
            switch (msg.what) {
                case 0:
                    if (typeAdapter.getCheckedKeys().size()> 0) {
                        submitEnabled = true;
                        submitText.setTextColor(getResources().getColor(R.color.activity_title));
                    } else {
                        submitEnabled = false;
                        submitText.setTextColor(getResources().getColor(R.color.activity_title_right));
                    }
                    break;
            }
        };
    };

    /**
     * Watches the root content view for keyboard changes: opening shifts the scroll area and
     * closing restores it.
     */
    private void initKeyboardListener() {
        rootView = getWindow().getDecorView().findViewById(android.R.id.content);
        inputMethodManager = (InputMethodManager)getSystemService(Context.INPUT_METHOD_SERVICE);
        softKeyBoardHelper = new SoftKeyboardListener(rootView, false);
        softKeyBoardHelper.setOnSoftKeyBoardStateChangeListener(new SoftKeyboardListener.KeyboardStateListener() {
            @Override
            public void onKeyboardStateChanged(boolean isShow, int height) {
                if (isShow)
                    adjustLayoutForKeyboard(height);
                else
                    restoreLayout();
            }
        });
    }

    /**
     * Sets the scroll view's bottom margin to the keyboard height minus the distance from the
     * field's top to the screen bottom, minus two bar heights. Example: keyboard 800, screen
     * height 2000, field top 1500 and barHeight 60 give 800 - 500 - 120 = 180. A field higher on
     * screen gives a negative margin, e.g. a top of 600 gives -720.
     */
    private void adjustLayoutForKeyboard(int kbHeight) {
        int[] location = new int[2];
        otherEdit.getLocationOnScreen(location);
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) scrollView.getLayoutParams();
        int mBottomMargin = kbHeight - (getScreenSize().y - location[1]) - 2 * barHeight;
        lp.bottomMargin = mBottomMargin;
        scrollView.setLayoutParams(lp);
    }

    /**
     * Returns the margin to 0 when the keyboard hides.
     */
    private void restoreLayout() {
        LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) scrollView.getLayoutParams();
        lp.bottomMargin = 0;
        scrollView.setLayoutParams(lp);
    }
}
