/*
 * Shows the user's videos and replies as two ViewPager pages: page 0 is production and page 1 is
 * discussion. The tab titles come from client config keys, with built-in defaults. One shared
 * touch listener maps the back view, both tabs and the manage button to their actions.
 * onPageSelected syncs the checked tab, the manage button and an animated cursor under the
 * selected tab. Edit mode is kept in editMode and mirrored to the pager adapter, and it can only
 * be toggled while discussions exist. It is reset whenever the production page is shown. EventBus
 * events from login, production deletion and favorite changes are forwarded to the adapter between
 * onCreate and onDestroy.
 */
package com.lorvidor.elvetor;

import android.animation.ObjectAnimator;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvidor.elvetor.adapter.MyNewsPagerAdapter;
import com.lorvidor.elvetor.event.TimeFlagHolder;
import com.zalretor.android.lib.core.eventbus.MyProductionDeleteEvent;
import com.zalretor.android.lib.core.eventbus.LoginOKEvent;
import com.lorvidor.elvetor.param.Config.BaseConfig;
import com.lorvidor.elvetor.util.ClientConfigStore;
import com.lorvidor.elvetor.util.ViewUtils;
import com.lorvidor.elvetor.utilView.DiscussionDeletePopup;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MyNewsActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    RelativeLayout titleLayout;

    ViewPager viewPager;

    ImageView backButton;

    TextView manageButton;

    RadioButton discussionTab;

    RadioButton productionTab;

    View cursorView;

    MyNewsPagerAdapter pagerAdapter;

    DiscussionDeletePopup deleteDialog;

    /**
     * Measured text widths of the tab titles, indexed like pages: 0 for production, 1 for
     * discussion. It is filled once, on first measurement.
     */
    private int[] tabTextWidths;

    /**
     * Tabs in page order, so index i is the tab for page i. It is used to sum widths when
     * positioning the cursor.
     */
    private RadioButton[] tabButtons;

    /**
     * One listener serves all four views. ACTION_UP and ACTION_CANCEL both restore the alpha, and
     * only ACTION_UP runs the view's action, so a cancelled gesture does not act.
     */
    private View.OnTouchListener tabTouchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    v.setAlpha(0.6f);
                    break;
                case MotionEvent.ACTION_CANCEL:
                    v.setAlpha(1f);
                    break;
                case MotionEvent.ACTION_UP:
                    v.setAlpha(1f);
                    if (v.getId() == R.id.my_news_back) {
                        finish();
                    } else if (v.getId() == R.id.my_discussion_title) {
                        // The discussion tab selects page 1 and the production tab page 0,
                        // matching onPageSelected.
                        viewPager.setCurrentItem(1);
                    } else if (v.getId() == R.id.my_production_title) {
                        viewPager.setCurrentItem(0);
                    } else if (v.getId() == R.id.my_news_manage) {
                        toggleManage();
                    }
                    break;
            }
            // Returning true consumes the whole gesture on these views.
            return true;
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_my_news);
        initViews();
        initDeleteDialog();
        EventBus.getDefault().register(this);
    }

    private void initViews() {
        titleLayout = (RelativeLayout) findViewById(R.id.layout_my_news_title);

        manageButton = (TextView) findViewById(R.id.my_news_manage);
        manageButton.setOnTouchListener(tabTouchListener);

        String discussionTitle = "我的回复";
        String productionTitle = "我的视频";
        BaseConfig[] configs = ClientConfigStore.getMyActivitySideBar(this).getConfig();
        // Each matching key overrides its default, and a later duplicate key wins. Keys other than
        // my_post and my_reply are ignored.
        for(BaseConfig config : configs) {
            if ("my_post".equals(config.getKey())) {
                productionTitle = config.getText();
            } else if ("my_reply".equals(config.getKey())) {
                discussionTitle = config.getText();
            }
        }
        discussionTab = (RadioButton) findViewById(R.id.my_discussion_title);
        discussionTab.setText(discussionTitle);
        discussionTab.setOnTouchListener(tabTouchListener);

        productionTab = (RadioButton) findViewById(R.id.my_production_title);
        productionTab.setText(productionTitle);
        productionTab.setOnTouchListener(tabTouchListener);

        backButton = (ImageView) findViewById(R.id.my_news_back);
        ViewUtils.expandTouchAreaBy(backButton, 100);


        pagerAdapter = new MyNewsPagerAdapter(this);
        viewPager = (ViewPager) findViewById(R.id.my_news_content_view_pager);
        viewPager.setAdapter(pagerAdapter);
        viewPager.addOnPageChangeListener(this);

        cursorView = findViewById(R.id.nmy_news_cursor);
        // initCursor only posts a runnable, so tabButtons below is set before that runnable runs.
        initCursor();

        tabButtons = new RadioButton[] {productionTab, discussionTab};
    }

    public void backOff(View view) {
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onDestroy() {
        // Pending favorite changes are handed to the adapter before unregistering and finishing
        // teardown.
        if (pagerAdapter != null) {
            pagerAdapter.notifyFavoriteChanges();
        }
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        if (position == 0) {
            showProductionTab();
        } else {
            showDiscussionTab();
        }
        moveCursor(position);
    }

    private void showProductionTab() {
        // Leaving the discussion page clears edit mode in both the adapter and the manage button,
        // and hides the button.
        pagerAdapter.setEditMode(false);
        exitEditMode();
        manageButton.setVisibility(View.INVISIBLE);
        productionTab.setChecked(true);

    }

    private void showDiscussionTab() {
        manageButton.setVisibility(View.VISIBLE);
        discussionTab.setChecked(true);

        // The text color of the manage button is chosen by whether any discussions exist, the same
        // test toggleManage uses.
        if (pagerAdapter.getDiscussionCount() < 1) {
            manageButton.setTextColor(0xffa5a5a5);
        } else {
            manageButton.setTextColor(0xff333333);
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    private void toggleManage() {
        // With zero discussions, tapping manage does nothing.
        if (pagerAdapter.getDiscussionCount() >= 1) {
            if (editMode) {
                exitEditMode();
            } else {
                enterEditMode();
            }
            // The adapter is updated after the flag flips, so it receives the new mode.
            pagerAdapter.setEditMode(editMode);
        }
    }

    /**
     * True while the manage button reads 完成 and the adapter is in edit mode.
     */
    boolean editMode = false;

    public void exitEditMode() {
        editMode = false;
        manageButton.setText("管理");
    }

    public void enterEditMode() {
        editMode = true;
        manageButton.setText("完成");
    }

    private void initDeleteDialog() {
        deleteDialog = new DiscussionDeletePopup(this);
        deleteDialog.setBackKeyDismiss(true);
        deleteDialog.setClickOutsideToDismiss(true);
        deleteDialog.setOnDiscussionDeleteListener(new DiscussionDeletePopup.DeleteListener() {
            @Override
            public void onConfirm() {
                // Confirming deletes whatever discussions the adapter has marked as selected.
                pagerAdapter.deleteSelectedDiscussions();
            }
        });
    }

    public void showDeleteDialog() {
        // The popup is shown relative to the window's content view.
        deleteDialog.show(getWindow().getDecorView().findViewById(android.R.id.content));
    }

    private void initCursor() {
        // Posting defers the work until after onCreate's setup, so the tab widths and text read
        // there come from the laid-out views.
        discussionTab.post(new Runnable() {
            @Override
            public void run() {
                measureTabWidths();
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) cursorView.getLayoutParams();
                // The first cursor width is the production title's text width, without the padding
                // adjustment that moveCursor applies.
                layoutParams.width = tabTextWidths[0];
                cursorView.setLayoutParams(layoutParams);
                // Integer division centers the cursor in the tab. For example, a 201 px tab with
                // 80 px text gives 121 / 2 = 60.
                float initX = (discussionTab.getWidth() - layoutParams.width ) / 2;
                cursorView.setX(initX);
                // An extra of 0 or a missing extra selects page 0, and any other value selects
                // page 1.
                int tab = getIntent().getIntExtra("tab", 0);
                if (tab == 0) {
                    viewPager.setCurrentItem(0);
                } else {
                    viewPager.setCurrentItem(1);
                }
            }
        });
    }

    private void measureTabWidths() {
        // Measured only once, so later title changes do not update the stored widths.
        if (tabTextWidths == null) {
            tabTextWidths = new int[] {(int)productionTab.getPaint().measureText(productionTab.getText().toString()),
                    (int)discussionTab.getPaint().measureText(discussionTab.getText().toString())};
        }
    }

    int cursorOffset = 0;

    public void moveCursor(int id) {
        cursorOffset = 0;
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) cursorView.getLayoutParams();
        if(tabTextWidths != null && tabButtons != null) {
            // The cursor width is the text width minus twice the first tab's left padding. For
            // example, 120 px text and 10 px padding give 100 px.
            layoutParams.width = tabTextWidths[id] - tabButtons[0].getPaddingLeft() * 2;
            cursorView.setLayoutParams(layoutParams);
            // Sums the widths of every tab before the selected one to get its left edge.
            for (int i=0; i<id; i++) {
                cursorOffset += tabButtons[i].getWidth();
            }
            int tab1Offset = cursorOffset;
            // For example, with id 1, two 300 px tabs and a 100 px cursor, the target is 300 +
            // (300 - 100) / 2 = 400.
            float to = tab1Offset + (tabButtons[id].getWidth() - layoutParams.width) / 2;

            // Animates x from the cursor's current position over 300 ms, so quick page changes
            // start from wherever the cursor is.
            ObjectAnimator oa = ObjectAnimator.ofFloat(cursorView, "x", cursorView.getX(), to).setDuration(300);
            oa.start();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEventMainThread(LoginOKEvent e) {
        if(pagerAdapter != null) {
            // After a login, the pager content is reloaded.
            pagerAdapter.refresh();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onDeleteEventMainThread(MyProductionDeleteEvent e) {
        if(pagerAdapter != null) {
            // Removes the production item at the position the event carries.
            pagerAdapter.removeProductionAt(e.getPosition());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onCollectEventMainThread(TimeFlagHolder e) {
        if(pagerAdapter != null) {
            // Passes the event's time and flag to the adapter to update the matching favorite
            // state.
            pagerAdapter.updateFavorite(e.getTime(), e.getFlag());
        }
    }
}
