/*
 * Shows a full-screen dialog that lists bars fetched from the server page by page, with the
 * categories passed in shown above them as labels. The constructor sets up the window and views,
 * wires the label strip to the caller's callback and requests page 1. onStart builds the adapter
 * and the categories list, and the response handler appends into both. The load-more wrapper's
 * action requests further pages. Tapping a listed bar caches its follower count, opens
 * MainFeedActivity for that category, logs a BarSelect event with the dialog's timestamp and
 * source type, and dismisses the dialog.
 */
package com.lorvidor.elvetor.utilView;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lorvidor.elvetor.LoginActivity;
import com.lorvidor.elvetor.MainApplication;
import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.activity.MainFeedActivity;
import com.lorvidor.elvetor.adapter.ActionCallback;
import com.lorvidor.elvetor.adapter.BarChooseAdapter;
import com.lorvidor.elvetor.adapter.ItemActionListener;
import com.lorvidor.elvetor.adapter.LoadMoreBarAdapterWrapper;
import com.lorvidor.elvetor.libs.util.LabelsView;
import com.lorvidor.elvetor.network.bar.BarReq;
import com.lorvidor.elvetor.param.log.BarSelect;
import com.lorvidor.elvetor.pip.ApiClient;
import com.lorvidor.elvetor.pip.core.BaseRsp;
import com.lorvidor.elvetor.pip.core.RealRsp;
import com.lorvidor.elvetor.pip.core.RspCall;
import com.lorvidor.elvetor.recycle.BaseOnItemTouch;
import com.lorvidor.elvetor.recycle.SimpleItemTouchCallback;
import com.lorvidor.elvetor.util.CategoryCache;
import com.lorvidor.elvetor.util.LogReporter;
import com.lorvidor.elvetor.param.CategoryData;
import com.lorvidor.elvetor.param.DeviceData;

import retrofit2.Call;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * 选择吧的弹窗
 */

public class BarChooseDialog extends Dialog {
    private ApiClient api;
    //滑动的菜单
    private BarChooseAdapter barAdapter;
    /**
     * Wraps barAdapter and is the adapter the RecyclerView actually uses; the response handler
     * shows or hides its load-more listener depending on whether the last page had rows.
     */
    private LoadMoreBarAdapterWrapper adapterWrapper;
    public TextView focusBlankText;
    /**
     * Every bar loaded so far, in list order; a clicked adapter position is looked up here, so it
     * must stay in step with what barAdapter was given.
     */
    private List<CategoryData> categories;
    private RecyclerView recyclerView;
    public TextView hotBlankText;
    /**
     * Categories supplied by the caller and shown as labels; null or empty switches the top area
     * to its blank-state texts.
     */
    private List<com.lorvidor.elvetor.param.CategoryData> selectedCategories;
    /**
     * Holds only the rows of the most recent page response; the response handler replaces it with
     * a new list each time.
     */
    private List<CategoryData> fetchedCategories;

    private Context context;
    public TextView sureButton;
    private ImageView closeButton;
    private LabelsView labelsView;
    public TextView loginText;
    /**
     * Not used for display; it is passed into each BarSelect log event along with sourceType.
     */
    private long timestamp;

    public TextView focusBlankTipsText;
    private RelativeLayout titleLayout;
    /**
     * Name given to BarChooseAdapter when it is created in initAdapter.
     */
    private String selectedName;
    private int sourceType;

    public BarChooseDialog(Context context, List<com.lorvidor.elvetor.param.CategoryData> datas, long timestamp,
                           int sourceType, String name, int topMargin, MainFeedActivity.ObjectCallback callback) {
        // The window flags below are set before setContentView so the layout is inflated into a
        // window that already draws behind the status bar.
        super(context, R.style.bar_dialog);
        selectedCategories = new ArrayList<>();
        fetchedCategories = new ArrayList<>();
        this.selectedName = "";
        this.context = context;
        this.selectedName = name;
        this.sourceType = sourceType;
        this.timestamp = timestamp;
        this.selectedCategories = datas;
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // On API 21 and later the content is laid out under a fully transparent status bar; older
        // versions fall back to the translucent-status flag.
        if (Build.VERSION.SDK_INT >= 21) {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(0);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
        setContentView(R.layout.dialog_bar_choose);

        closeButton = (ImageView)findViewById(R.id.iv_choose_bar_img_close);
        labelsView = (LabelsView)findViewById(R.id.labels_view_choosed);
        sureButton = (TextView) findViewById(R.id.horde_num_picker_sure);
        setCanceledOnTouchOutside(true);
        focusBlankText = (TextView) findViewById(R.id.tv_my_focus_bar_is_blank);
        hotBlankText = (TextView) findViewById(R.id.tv_my_hots_bar_is_blank);
        loginText = (TextView) findViewById(R.id.tv_bar_choose_login);
        // loginText and closeButton share touchListener, which branches on the view id.
        loginText.setOnTouchListener(touchListener);
        focusBlankTipsText = (TextView)findViewById(R.id.tv_my_focus_bar_is_blank_tips);
        titleLayout = (RelativeLayout)findViewById(R.id.rl_choose_bar_title);
        // topMargin from the caller pushes the title row down, letting the caller align it with
        // its own on-screen content.
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) titleLayout.getLayoutParams();
        layoutParams.topMargin = topMargin;
        titleLayout.setLayoutParams(layoutParams);

        closeButton.setOnTouchListener(touchListener);
        recyclerView = (RecyclerView) findViewById(R.id.rv_bar_recyclerView);
        api = MainApplication.getInstance().getRequestManager();

        // Clicks are detected on RecyclerView touches rather than on item views, so the handler
        // maps the touched view back to an adapter position itself.
        recyclerView.addOnItemTouchListener(new BaseOnItemTouch(recyclerView, new SimpleItemTouchCallback() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder vh) {
                int position =  recyclerView.getChildAdapterPosition(vh.itemView);
                // Positions outside categories are ignored, so a row with no entry in categories
                // does nothing when tapped.
                if (position < categories.size() && position >= 0) {
                    CategoryData data = categories.get(position);
                    // The follower count is cached under the category id before the activity
                    // starts, so it is already stored when MainFeedActivity is launched with that
                    // id.
                    CategoryCache.getInstance().setFollowerCount(data.getCategoryId(), data.getFollower());
                    Intent intent = new Intent(BarChooseDialog.this.context, MainFeedActivity.class);
                    intent.putExtra("from", "category");
                    intent.putExtra("category_id", data.getCategoryId());
                    BarChooseDialog.this.context.startActivity(intent);
                    LogReporter.getInstance(context).logEvent(new BarSelect(BarChooseDialog.this.timestamp,
                            BarChooseDialog.this.sourceType, data.getCategoryId()));
                    dismiss();
                }
            }
        }));

        // Requests page 1 at construction; the response writes into categories and barAdapter,
        // which initAdapter creates in onStart.
        showBars(name, callback);
    }

    @Override
    public void onStart() {
        // Runs on every start: labels are redrawn from selectedCategories, and initAdapter
        // replaces the adapter and the categories list with empty ones, so rows loaded earlier are
        // dropped.
        refreshLabels();
        initAdapter();
    }

    private void initAdapter() {
        barAdapter = new BarChooseAdapter(context,selectedName);
        categories = new ArrayList<>();
        adapterWrapper = new LoadMoreBarAdapterWrapper(barAdapter, new ItemActionListener() {
            @Override
            public void onItemAction(int position, int viewType, ActionCallback callback) {
                // No further page is requested until at least one row has been loaded.
                if (categories.size() <= 0) {
                    return;
                }
                // The page number asked for is the reported position plus one; for example an
                // action at position 2 requests page 3.
                loadPage(position + 1);
                // This runs right after the request is sent, not after its response; the response
                // handler assigns fetchedCategories a new list anyway.
                fetchedCategories.clear();
            }
        });
        recyclerView.setAdapter(adapterWrapper);
        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.VERTICAL, false));
    }

    private void loadPage(int page) {
        // Builds the request from the device udid and the page number; the remaining two arguments
        // are fixed values.
        BarReq barReq = new BarReq(DeviceData.getInstance(context).getUdid(), page, 10, 0);
        requestBars(barReq);
    }

    private void requestBars(BarReq barReq) {
        // The request object is serialized to a JSON string and sent as the single argument of
        // getBarList.
        Gson gson = new Gson();
        String json = gson.toJson(barReq);
        Call<BaseRsp> apiCall = api.getApi().getBarList(json);
        // RspCall is given CategoryData[].class so onReturn receives the parsed array, which is
        // cast back to RealRsp below.
        RspCall call = new RspCall(CategoryData[]
                .class) {
            @Override
            public void onReturn(Object rsp) {
                onResponse((RealRsp<CategoryData[]>) rsp);
            }

            public void onResponse(RealRsp<CategoryData[]> returnBody) {
                // A response with null data changes nothing, not even the load-more state.
                if (returnBody.data != null) {
                    CategoryData[] clubs = returnBody.data;
                    fetchedCategories = new ArrayList<>(Arrays.asList(clubs));
                    // Non-empty pages go to both categories and barAdapter in the same order,
                    // keeping click positions aligned with displayed rows.
                    if(fetchedCategories.size() > 0) {
                        categories.addAll(fetchedCategories);
                        barAdapter.appendItems(fetchedCategories);
                        barAdapter.notifyDataSetChanged();
                    }
                    if (adapterWrapper != null) {
                        // An empty page hides the load-more control and any non-empty page shows
                        // it; for example a page of 10 rows shows it and a page of 0 rows hides
                        // it.
                        if (clubs.length == 0) {
                            adapterWrapper.getLoadMoreListener().onHide();
                        } else {
                            adapterWrapper.getLoadMoreListener().onShow();
                        }
                    }
                }
            }

            @Override
            public void onError(Throwable throwable) {
                // Failures only show a toast; categories and the load-more state are left as they
                // were.
                ToastUtil.showToast(getContext(), "吧信息加载中，请稍后再试");
            }

        };
        api.sendRequest(apiCall, call);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
    /**
     * Public and callable again: it rewires the label callback, marks the given name as current
     * and requests page 1, whose rows are appended to whatever is already in categories.
     */
    public void showBars(String name, MainFeedActivity.ObjectCallback callback){
        labelsView.setItemSelectListener(callback);
        labelsView.setCurrentText(name);
        loadPage(1);
    }


    //标签刷新
    private void refreshLabels() {
        // Null and empty are treated alike: the label strip is hidden and the two blank-state
        // texts are shown.
        if (selectedCategories == null || selectedCategories.size() <= 0) {
            loginText.setVisibility(View.GONE);
            focusBlankTipsText.setVisibility(View.VISIBLE);
            labelsView.setVisibility(View.GONE);
            focusBlankText.setVisibility(View.VISIBLE);
        } else {
            labelsView.setVisibility(View.VISIBLE);
            // loginText is set to GONE in both branches, so refreshLabels never shows it.
            loginText.setVisibility(View.GONE);
            focusBlankTipsText.setVisibility(View.GONE);
            focusBlankText.setVisibility(View.GONE);
            // Each label's text is the category name from getCategory.
            labelsView.setLabels(selectedCategories,
                    new LabelsView.LabelTextProvider<com.lorvidor.elvetor.param.CategoryData>() {
                @Override
                public CharSequence getLabelText(TextView label, int position, com.lorvidor.elvetor.param.CategoryData data) {
                    return data.getCategory();
                }
            });
        }
    }

    /**
     * 监听事件
     */
    private View.OnTouchListener touchListener = new View.OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    switch (v.getId()) {
                        case R.id.tv_bar_choose_login:
                            loginText.setBackgroundResource(R.drawable.login_in_system_down_style);
                            break;
                        default:
                            break;
                    }
                    break;
                case MotionEvent.ACTION_UP:
                    switch (v.getId()) {
                        // Restores the normal background, opens LoginActivity from the dialog's
                        // context and closes the dialog.
                        case R.id.tv_bar_choose_login:
                            loginText.setBackgroundResource(R.drawable.leftbar_login_style);
                            Intent intent = new Intent(context,LoginActivity.class);
                            context.startActivity(intent);
                            dismiss();
                            break;
                        case R.id.iv_choose_bar_img_close:
                            dismiss();
                            break;
                        default:
                            break;
                    }
                    break;
            }
            return true;
        }
    };
}
