/*
 * Shows the collected-videos list in a MyScrollView and keeps its favorite flags in step with
 * TimeFlagValue events posted on the EventBus. The scroll view is given the page key and the empty
 * and loading layouts to work with. The activity registers for events in onCreate and unregisters
 * in onDestroy, so updates only arrive while it exists.
 */
package com.lorvidor.elvetor;

import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.lorvidor.elvetor.event.TimeFlagValue;
import com.lorvidor.elvetor.utilView.MyScrollView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class CollectedPreviewActivity extends BaseActivity {

    private static String TAG = "CollectedPreviewActivity";

    private RelativeLayout titleLayout;
    private ImageView backButton;
    private MyScrollView scrollView;
    private LinearLayout emptyLayout;
    private LinearLayout loadingLayout;

    private void initViews() {

        titleLayout = (RelativeLayout) findViewById(R.id.layout_collected_video_title);

        backButton = findViewById(R.id.layout_back);

        scrollView = (MyScrollView) findViewById(R.id.my_scroll_view);

        emptyLayout = (LinearLayout) findViewById(R.id.layout_video_collected_empty);
        loadingLayout = (LinearLayout) findViewById(R.id.layout_video_loading);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_collected_video);
        initViews();

        scrollView.bindViews(pageKey, emptyLayout, loadingLayout);

        EventBus.getDefault().register(this);

    }

    public void backOff(View view) {
        finish();
    }

    /**
     * Runs on the main thread, which lets it update the scroll view directly. The event's time and
     * flag are passed through unchanged.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCollectPreviewEventMainThread(TimeFlagValue event) {
        if (scrollView != null) {
            scrollView.updateFavorite(event.getTime(), event.getFlag());
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregistering stops events from reaching a destroyed activity.
        EventBus.getDefault().unregister(this);
    }
}
