/*
 * Shows a no-network screen with a refresh control. Releasing the control shows a looping loading
 * animation and requests the video feed. A non-empty feed is taken as a sign that the network
 * works again, so the activity starts SplashScreenActivity and finishes. An empty feed or a
 * request error only hides the animation and leaves the user on this screen. The loading state is
 * simply whether blankLayout is visible, which both the touch handler and hideLoading read.
 */
package com.lorvidor.elvetor;

import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import retrofit2.Call;

import com.airbnb.lottie.LottieAnimationView;
import com.google.gson.Gson;
import com.lorvidor.elvetor.network.video.feed.VideoData;
import com.lorvidor.elvetor.network.video.feed.VideoFeedReq;
import com.lorvidor.elvetor.pip.core.BaseRsp;
import com.lorvidor.elvetor.pip.core.RealRsp;
import com.lorvidor.elvetor.pip.core.RspCall;

public class BrokenNetActivity extends BaseActivity {

    private static String TAG ="BrokenNetActivity";

    RelativeLayout emptyLayout;
    TextView guideTips;

    /**
     * Loading overlay. While it is shown, further refresh releases are ignored.
     */
    RelativeLayout blankLayout;
    TextView refreshView;
    LottieAnimationView refreshLottie;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_broken_net);

        // initViews must run first, because showEmptyLayout reads emptyLayout, which stays null
        // until it is looked up here.
        initViews();
        showEmptyLayout();

        // From API 21 the layout extends behind a transparent status bar. Older versions only get
        // a translucent status bar.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Window window = getWindow();
            View decorView = window.getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN;
            decorView.setSystemUiVisibility(option);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onDestroy() {

        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);

    }

    private void showEmptyLayout(){

        emptyLayout.setVisibility(View.VISIBLE);


    }

    private void initViews() {
        emptyLayout = findViewById(R.id.layout_empty);

        guideTips = findViewById(R.id.index_guide_tips);
        guideTips.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        blankLayout = (RelativeLayout) findViewById(R.id.feed_blank_lottie_layout);
        refreshLottie = (LottieAnimationView) findViewById(R.id.feed_blank_refresh_lottie);
        // The animation repeats until hideLoading cancels it.
        refreshLottie.loop(true);
        refreshView = (TextView) findViewById(R.id.feed_refresh);

        // Dims the control on press and restores it on release. Returning true consumes every
        // event, so the view's own click handling never runs.
        refreshView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        refreshView.setAlpha(0.6f);
                        break;

                    case MotionEvent.ACTION_UP:
                        refreshView.setAlpha(1f);
                        // Prevents overlapping requests: a release while the overlay is visible
                        // does nothing.
                        if(!blankLayout.isShown()) {
                            showLoading();
                            requestVideoFeed();
                        }
                        break;
                }
                return true;
            }
        });


    }

    private void requestVideoFeed() {
        // The request object is serialized with Gson and passed to the API call as a JSON string.
        VideoFeedReq req = new VideoFeedReq(this);
        String postString = new Gson().toJson(req);
        Call<BaseRsp> bReq = apiClient.getApi().getVideoFeed(postString);
        RspCall rspCall = new RspCall(VideoData[].class) {
            public void handleResponse(RealRsp<VideoData[]> response) {
                hideLoading();
                VideoData[] data = response.data;
                // Null or zero-length data counts as still offline.
                if (data != null && data.length != 0) {
                    // the network is back: restart from the splash screen
                    Intent intent = new Intent(BrokenNetActivity.this, SplashScreenActivity.class);
                    startActivity(intent);
                    finish();
                } else {
                    hideLoading();
                }
            }

            @Override
            public void onReturn(Object o) {
                handleResponse((RealRsp<VideoData[]>) o);
            }

            @Override
            public void onError(Throwable throwable) {
                hideLoading();
                Log.i(TAG, throwable.toString());
            }
        };
        apiClient.sendRequest(bReq, rspCall);
    }

    private void hideLoading() {
        // Cancels and hides only when the overlay is actually shown, so repeated calls have no
        // further effect.
        if (blankLayout.isShown()) {
            refreshLottie.cancelAnimation();
            blankLayout.setVisibility(View.GONE);
        }
    }

    private void showLoading() {
        blankLayout.setVisibility(View.VISIBLE);
        // Rewinds to the first frame so each refresh starts the animation from the beginning.
        refreshLottie.setProgress(0.0F);
        refreshLottie.playAnimation();
    }
}
