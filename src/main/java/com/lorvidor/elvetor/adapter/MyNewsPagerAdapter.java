/*
 * Backs a two-page pager in MyNewsActivity. Page 0 is a two-column staggered grid of the user's
 * own videos, and page 1 is a vertical list of the user's discussions with a multi-select delete
 * mode. instantiateItem inflates each page, and its init method binds the views, wires the touch
 * and scroll listeners, and starts the first fetch with a null time. Both lists page by sending
 * the last item's id as the cursor with a page size of 20. Each reply appends to productionList or
 * discussionList, which the inner adapters show. Deleting discussions tallies per-video counts in
 * favoriteChanges, which notifyFavoriteChanges posts on the EventBus and then replaces.
 */
package com.lorvidor.elvetor.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.lorvidor.elvetor.LoginActivity;
import com.lorvidor.elvetor.MainApplication;
import com.lorvidor.elvetor.MyNewsActivity;
import com.lorvidor.elvetor.MyVideoActivity;
import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.event.CountMapHolder;
import com.lorvidor.elvetor.network.news.MyDiscussionDeleteReq;
import com.lorvidor.elvetor.network.news.MyDiscussionRep;
import com.lorvidor.elvetor.network.news.MyDiscussionReq;
import com.lorvidor.elvetor.network.news.MyProductionReq;
import com.lorvidor.elvetor.network.video.feed.VideoData;
import com.lorvidor.elvetor.network.video.one.VideoOneReq;
import com.lorvidor.elvetor.param.log.LoginPage;
import com.lorvidor.elvetor.pip.ApiClient;
import com.lorvidor.elvetor.pip.core.BaseRsp;
import com.lorvidor.elvetor.pip.core.RealRsp;
import com.lorvidor.elvetor.pip.core.RspCall;
import com.lorvidor.elvetor.recycle.BaseOnItemTouch;
import com.lorvidor.elvetor.recycle.SimpleItemTouchCallback;
import com.lorvidor.elvetor.util.ClientConfigStore;
import com.lorvidor.elvetor.util.Constants;
import com.lorvidor.elvetor.util.LogReporter;
import com.lorvidor.elvetor.util.UserPrefs;
import com.lorvidor.elvetor.utilView.ToastUtil;

import retrofit2.Call;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class MyNewsPagerAdapter extends PagerAdapter {
    MyNewsActivity activity;
    /**
     * Counts of deleted discussions keyed by video id. recordVideoCount fills it, and
     * notifyFavoriteChanges swaps in a fresh map after each post, so later deletions go into a new
     * map.
     */
    Map<Long, Integer> favoriteChanges = new HashMap<>();

    ApiClient requestManager;
    /**
     * Backing list shared with productionAdapter: setVideos stores this same list object, so adds
     * and removes here reach the grid on the next notify.
     */
    private List<VideoData> productionList = new ArrayList<>();
    private List<MyDiscussionRep> discussionList = new ArrayList<>();

    ////////////
    // production
    ////////////
    RecyclerView productionRecyclerView;
    MyProductionAdapter productionAdapter;
    /**
     * Cleared when a page comes back empty after earlier items, and set again by any non-empty
     * page. The scroll listener only requests another page while it is true.
     */
    boolean hasMoreProductions = true;
    LinearLayout productionBlankLayout;
    TextView productionBlankTips;
    TextView productionBlankLogin;
    TextView productionLoadMore;

    ////////////
    // discussion
    ////////////
    RecyclerView discussionRecyclerView;
    LoadMoreNewsAdapterWrapper loadMoreWrapper;
    MyDiscussionAdapter discussionAdapter;
    LinearLayout discussionBlankLayout;
    RelativeLayout bottomLayout;
    TextView deleteButton;
    CheckBox selectAllBox;
    TextView selectCountView;
    /**
     * Count of checked discussions. updateSelectedCount recomputes it, selectAll and deselectAll
     * set it directly, and it also sizes the id array in deleteSelectedDiscussions.
     */
    int selectedCount = 0;

    public MyNewsPagerAdapter(MyNewsActivity activity) {
        this.activity = activity;
        requestManager = MainApplication.getInstance().getRequestManager();
    }

    @Override
    public int getCount() {
        // Fixed two pages: position 0 is productions, and any other position is discussions.
        return 2;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // instantiateItem returns the page view itself as the key object, so an identity
        // comparison is enough.
        return view == o;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View view;
        if (position == 0) {
            view = LayoutInflater.from(container.getContext()).inflate(R.layout.my_news_production_recyclerview, container, false);
            initProductionView(view);
        } else {
            view = LayoutInflater.from(container.getContext()).inflate(R.layout.my_news_discussion_recyclerview, container, false);
            initDiscussionView(view);
        }
        // The pager expects instantiateItem to attach the page to the container itself before
        // returning the key.
        container.addView(view);
        return view;
    }

    /**
     * A null time means the first page: the list is cleared so the reply replaces the old items
     * instead of adding to them. Any other value is the cursor for the next page.
     */
    private void loadProductions(Long time) {
        if (time == null) {
            productionList.clear();
        }
        fetchProductions(time);
    }

    private void fetchProductions(Long time) {
        // Page size 20 plus the cursor time; Gson turns the request into the JSON string the API
        // call takes.
        MyProductionReq productionReq = new MyProductionReq(20, time);
        String param = new Gson().toJson(productionReq);
        Call<BaseRsp> apiCall = requestManager.getApi().getMyProductions(param);
        RspCall call = new RspCall(VideoData[].class) {
            @Override
            public void onError(Throwable t) {
            }

            @Override
            public void onReturn(Object obj) {
                handleResponse((RealRsp<VideoData[]>) obj);
            }

            public void handleResponse(RealRsp<VideoData[]> videoOverviewBaseRep) {
                VideoData[] videoData = videoOverviewBaseRep.data;
                // Always appends, so a cursor page extends the list, while a null-time load has
                // already cleared it.
                for (VideoData tVideo : videoData) {
                    productionList.add(tVideo);
                }
                // A non-empty page re-enables paging. An empty page after earlier items marks the
                // end: the footer shows the no-more text and hasMoreProductions stops further
                // requests. An empty first page empties the grid and shows the blank layout.
                if (videoData.length > 0) {
                    // The adapter exists only after page 0 was instantiated; before that, replies
                    // just collect in productionList.
                    if (productionAdapter != null) {
                        showProductions();
                        // setVideos stores the same list and calls notifyDataSetChanged, so the
                        // whole grid rebinds.
                        productionAdapter.setVideos(productionList);
                    }
                    hasMoreProductions = true;
                } else {
                    if (productionList.size() > 0) {
                        productionLoadMore.setVisibility(View.VISIBLE);
                        // Scrolling to the last item keeps the footer text in view under the grid.
                        productionRecyclerView.scrollToPosition(productionList.size() - 1);
                        productionLoadMore.setText("没有更多作品了，快去上传吧");
                        hasMoreProductions = false;
                    } else if (productionAdapter != null) {
                        productionAdapter.setVideos(productionList);
                        showProductionBlank();
                    }
                }
            }
        };
        requestManager.sendRequest(apiCall, call);
    }

    private void loadDiscussions(Long time) {
        // Same first-page rule as loadProductions: a null time clears the list before fetching.
        if (time == null) {
            discussionList.clear();
        }
        fetchDiscussions(time);
    }


    private void fetchDiscussions(final Long time) {
        // Same paging as productions: 20 items per request, keyed by the last comment id, or null
        // for the start.
        MyDiscussionReq discussionReq = new MyDiscussionReq(20, time);
        String param = new Gson().toJson(discussionReq);
        Call<BaseRsp> apiCall = requestManager.getApi().getMyDiscussions(param);
        RspCall call = new RspCall(MyDiscussionRep[].class) {
            @Override
            public void onError(Throwable t) {

            }

            @Override
            public void onReturn(Object obj) {
                handleResponse((RealRsp<MyDiscussionRep[]>) obj);
            }

            public void handleResponse(RealRsp<MyDiscussionRep[]> videoOverviewBaseRep) {
                MyDiscussionRep[] discussionReps = videoOverviewBaseRep.data;
                for (MyDiscussionRep reps : discussionReps) {
                    discussionList.add(reps);
                }
                // An empty reply never switches to the blank layout here. The blank view is only
                // shown by deleteSelectedDiscussions, and a later non-empty page switches back
                // through showDiscussions.
                if (discussionList.size() > 0 && discussionAdapter != null) {
                    showDiscussions();
                    discussionAdapter.setDiscussions(discussionList);
                }
                if (loadMoreWrapper != null) {
                    // An empty page hides the load-more footer through the wrapper's listener, and
                    // a non-empty one shows it again.
                    if (discussionReps.length == 0) {
                        loadMoreWrapper.getLoadMoreListener().onHide();
                    } else {
                        loadMoreWrapper.getLoadMoreListener().onShow();
                    }
                }
            }
        };
        requestManager.sendRequest(apiCall, call);
    }

    /**
     * Sends all ids in one request. The items were already removed locally before this call, so a
     * failed reply only shows the fail toast and does not put them back.
     */
    private void deleteDiscussions(Long[] ids) {
        MyDiscussionDeleteReq delReq = new MyDiscussionDeleteReq(ids);
        String json = new Gson().toJson(delReq);
        Call<BaseRsp> apiCall = requestManager.getApi().deleteMyDiscussions(json);
        RspCall call = new RspCall(Object.class) {
            @Override
            public void onError(Throwable t) {
                // Only an error whose message is exactly "0" shows the fail toast; other errors
                // are silent.
                if ("0".equals(t.getMessage())) {
                    ToastUtil.showToast(activity, ClientConfigStore.getCommentDeleteFail(activity));
                }
            }

            @Override
            public void onReturn(Object obj) {
                handleResponse((RealRsp<Object>) obj);
            }

            public void handleResponse(RealRsp<Object> realRsp) {
                // Code A0000 counts as success; any other code shows the fail toast.
                if ("A0000".equals(realRsp.code)) {
                    ToastUtil.showToast(activity, ClientConfigStore.getCommentDeleteSucc(activity));
                } else {
                    ToastUtil.showToast(activity, ClientConfigStore.getCommentDeleteFail(activity));
                }
            }
        };
        requestManager.sendRequest(apiCall, call);
    }

    private void initDiscussionView(View view) {
        Context context = view.getContext();
        discussionBlankLayout = (LinearLayout) view.findViewById(R.id.my_discussion_blank_layout);
        discussionRecyclerView = (RecyclerView) view.findViewById(R.id.my_news_discussion_recycler_view);
        LinearLayoutManager layoutManager = new LinearLayoutManager(context);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        discussionRecyclerView.setLayoutManager(layoutManager);
        MultiItemDivider itemDivider = new MultiItemDivider(context, LinearLayoutManager.VERTICAL, R.drawable.item_divider);
        itemDivider.setDrawMode(0);
        discussionRecyclerView.addItemDecoration(itemDivider);
        discussionAdapter = new MyDiscussionAdapter(context);
        // The wrapper adds a load-more footer. Its listener asks for the next page with the last
        // comment id as the cursor, and does nothing while the list is empty.
        loadMoreWrapper = new LoadMoreNewsAdapterWrapper(discussionAdapter, new ItemActionListener() {
            @Override
            public void onItemAction(int action, int position, ActionCallback actionCallback) {
                if (discussionList.size() > 0) {
                    loadDiscussions(discussionList.get(discussionList.size() - 1).getCommentId());
                }
            }
        });
        // The RecyclerView gets the wrapper, not discussionAdapter, so refreshes go through
        // loadMoreWrapper.notifyDataSetChanged.
        discussionRecyclerView.setAdapter(loadMoreWrapper);

        discussionRecyclerView.addOnItemTouchListener(new BaseOnItemTouch(discussionRecyclerView, new SimpleItemTouchCallback() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder) {
                int position = discussionRecyclerView.getChildAdapterPosition(holder.itemView);
                // Skips rows beyond the discussion list and NO_POSITION (-1) before indexing into
                // discussionList.
                if (position < discussionList.size() && position >= 0) {
                    MyDiscussionAdapter.DiscussionViewHolder tHolder = (MyDiscussionAdapter.DiscussionViewHolder) holder;
                    CheckBox checkBox = tHolder.checkBox;
                    // A shown checkbox means edit mode, so the tap toggles the box and the model
                    // flag together, then recounts. Otherwise the tap fetches that discussion's
                    // video and opens the player.
                    if (checkBox.isShown()) {
                        boolean checked = checkBox.isChecked() ? false : true;
                        checkBox.setChecked(checked);
                        discussionList.get(position).setChecked(checked);
                        updateSelectedCount();
                    } else {
                        loadSingleVideo(discussionList.get(position).getVid());
                    }
                }
            }
        }));

        bottomLayout = (RelativeLayout) view.findViewById(R.id.my_discussion_bottom_layout);
        deleteButton = (TextView) view.findViewById(R.id.my_discussion_delete);
        deleteButton.setOnClickListener(actionClickListener);
        selectAllBox = (CheckBox) view.findViewById(R.id.my_discussion_select_all);
        selectAllBox.setOnClickListener(actionClickListener);
        selectCountView = (TextView) view.findViewById(R.id.discussion_select_count);

        // The first discussion page is requested as soon as the page is built.
        loadDiscussions(null);
    }

    /**
     * Fetches one video by id and opens it alone in MyVideoActivity with isOwner "0", index "0"
     * and play source 4. A null payload shows a retry toast instead.
     */
    private void loadSingleVideo(long vid) {
        VideoOneReq videoOneReq = new VideoOneReq(vid);
        String param = new Gson().toJson(videoOneReq);
        ApiClient requestManager = MainApplication.getInstance().getRequestManager();
        Call<BaseRsp> apiCall = requestManager.getApi().getVideoOne(param);
        RspCall call = new RspCall(VideoData.class) {
            @Override
            public void onError(Throwable t) {

            }

            @Override
            public void onReturn(Object obj) {
                handleResponse((RealRsp<VideoData>) obj);
            }

            public void handleResponse(RealRsp<VideoData> videoOverviewBaseRep) {
                if (videoOverviewBaseRep.data != null) {
                    VideoData videoData = videoOverviewBaseRep.data;
                    List<VideoData> videoDataList = new ArrayList<>();
                    videoDataList.add(videoData);
                    startVideoActivity("0", "0", videoDataList, 4);
                } else {
                    ToastUtil.showToast(activity, "视频信息获取失败，请重新点击");
                }
            }
        };
        requestManager.sendRequest(apiCall, call);
    }

    /**
     * Recounts the checked flags over the whole list rather than tracking deltas, so the label and
     * the select-all box match the models. Example: with 3 items all checked, select-all is
     * ticked; unchecking one gives 2 and clears it. An empty list gives 0 == 0 and ticks it.
     */
    private void updateSelectedCount() {
        selectedCount = 0;
        for (int i = 0; i < discussionList.size(); i++) {
            if (discussionList.get(i).isChecked()) {
                selectedCount++;
            }
        }
        selectCountView.setText("已选" + selectedCount);

        if (selectedCount == discussionList.size()) {
            selectAllBox.setChecked(true);
        } else {
            selectAllBox.setChecked(false);
        }
    }

    /**
     * Shared by the delete button and the select-all box, and dispatched by view id.
     */
    private View.OnClickListener actionClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.my_discussion_delete:
                    onDeleteClicked();
                    break;
                case R.id.my_discussion_select_all:
                    onSelectAllClicked();
                    break;
            }
        }
    };

    private void onDeleteClicked() {
        if (selectedCount > 0) {
            // With at least one selection the activity shows its confirmation dialog; this method
            // removes nothing itself.
            activity.showDeleteDialog();
        } else {
            ToastUtil.showToast(activity, "请选择一个");
        }
    }

    private void onSelectAllClicked() {
        // A CheckBox has already toggled its own state when the click arrives, so isChecked is the
        // new state.
        if (selectAllBox.isChecked()) {
            selectAll();
        } else {
            deselectAll();
        }
        // Rebinds the visible rows so their checkboxes match the changed model flags.
        loadMoreWrapper.notifyDataSetChanged();
    }

    private void selectAll() {
        for (int i = 0; i < discussionList.size(); i++) {
            discussionList.get(i).setChecked(true);
        }
        selectedCount = discussionList.size();
        selectCountView.setText("已选" + selectedCount);
    }

    private void deselectAll() {
        for (int i = 0; i < discussionList.size(); i++) {
            discussionList.get(i).setChecked(false);
        }
        selectedCount = 0;
        selectCountView.setText("已选" + selectedCount);
    }

    /**
     * Shows or hides the bottom bar and switches the adapter's checkboxes. Entering recounts the
     * selection, while leaving only unticks select-all and keeps the per-item flags.
     */
    public void setEditMode(boolean show) {
        if (show) {
            bottomLayout.setVisibility(View.VISIBLE);
            updateSelectedCount();
        } else {
            bottomLayout.setVisibility(View.GONE);
            selectAllBox.setChecked(false);
        }
        discussionAdapter.setCheckable(show);
        loadMoreWrapper.notifyDataSetChanged();
    }

    public int getDiscussionCount() {
        return discussionList.size();
    }

    private void showDiscussions() {
        discussionBlankLayout.setVisibility(View.GONE);
        discussionRecyclerView.setVisibility(View.VISIBLE);
    }

    private void showDiscussionBlank() {
        discussionBlankLayout.setVisibility(View.VISIBLE);
        discussionRecyclerView.setVisibility(View.GONE);
    }

    public void deleteSelectedDiscussions() {
        Iterator<MyDiscussionRep> iterator = discussionList.iterator();
        Long[] ids = new Long[selectedCount];
        List<Long> idList = new ArrayList<>();
        // Read before the loop removes items, because the list may end up empty and the cursor is
        // still needed below.
        long time = discussionList.get(discussionList.size() - 1).getCommentId();

        // Walks the whole list; each checked item adds its id, updates the per-video count and is
        // dropped. Example: 5 items with 2 checked give 2 ids and leave 3 items.
        while (iterator.hasNext()) {
            MyDiscussionRep discussion = iterator.next();
            if (discussion.isChecked()) {
                idList.add(discussion.getCommentId());
                recordVideoCount(discussion);
                // Removing through the iterator avoids a ConcurrentModificationException while
                // walking the list.
                iterator.remove();
            }
        }
        // toArray fills ids when it is large enough, otherwise it returns a new array of the
        // list's size.
        deleteDiscussions(idList.toArray(ids));

        selectAllBox.setChecked(false);
        deselectAll();
        discussionAdapter.setDiscussions(discussionList);
        loadMoreWrapper.notifyDataSetChanged();

        // With nothing left, the next page is requested from the saved cursor, the blank layout is
        // shown, and edit mode is left on both the activity and this adapter. If that page brings
        // items, fetchDiscussions switches back to the list.
        if (discussionList.size() < 1) {
            loadDiscussions(time);
            showDiscussionBlank();
            activity.exitEditMode();
            setEditMode(false);
        }
    }

    // Counts deleted discussions per video, only for entries with a non-zero status and type 1
    private void recordVideoCount(MyDiscussionRep discuss) {
        // Example: deleting two qualifying comments on video 7 leaves favoriteChanges holding 7 ->
        // 2.
        if (discuss.getStatus() != 0 && discuss.getType() == 1) {
            if (favoriteChanges.containsKey(discuss.getVid())) {
                Integer newCount = favoriteChanges.get(discuss.getVid()) + 1;
                favoriteChanges.put(discuss.getVid(), newCount);
            } else {
                favoriteChanges.put(discuss.getVid(), 1);
            }
        }
    }


    public void notifyFavoriteChanges() {
        // Posts only when there is something to report, and starts a new map afterwards so the
        // posted holder's map gets no further entries.
        if (favoriteChanges.size() > 0) {
            CountMapHolder holder = new CountMapHolder(favoriteChanges);
            EventBus.getDefault().post(holder);
            favoriteChanges = new HashMap<>();
        }
    }

    ///////////////////////////////////////////////////////////
    ////////////////////// production
    ///////////////////////////////////////////////////////////
    private void initProductionView(View view) {
        productionBlankLayout = (LinearLayout) view.findViewById(R.id.my_production_blank_layout);
        productionBlankTips = (TextView) view.findViewById(R.id.my_production_blank_tips);
        productionBlankLogin = (TextView) view.findViewById(R.id.my_production_blank_login);
        productionLoadMore = (TextView) view.findViewById(R.id.production_load_more);
        productionLoadMore.setVisibility(View.GONE);
        productionRecyclerView = (RecyclerView) view.findViewById(R.id.my_news_production_recycler_view);
        // Two vertical columns, matching the half-width covers that MyProductionAdapter computes.
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        productionRecyclerView.setLayoutManager(layoutManager);
        // The screen width in pixels lets the adapter size each cover to half of it.
        productionAdapter = new MyProductionAdapter(view.getContext(), activity.getScreenSize().x);
        productionRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            // Records whether the last scroll moved toward later items (dy > 0). A load only
            // happens when the grid settles after a downward scroll.
            boolean down = false;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                StaggeredGridLayoutManager layoutManager = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    // A staggered grid reports one last position per span, and the largest of them
                    // is the last visible item.
                    int[] lastItems = new int[layoutManager.getSpanCount()];
                    layoutManager.findLastVisibleItemPositions(lastItems);
                    int lastVisible = findMaxPosition(lastItems);
                    int bottom = layoutManager.getItemCount() - 1;
                    // Acts only when the last item is visible and the grid stopped after scrolling
                    // down. The footer is shown with its current text whether or not a page is
                    // requested.
                    if (lastVisible == bottom && down) {
                        if (hasMoreProductions) {
                            // The next page is keyed by the vid of the last loaded video.
                            loadProductions(productionList.get(productionList.size() - 1).getVid());
                        }
                        productionLoadMore.setVisibility(View.VISIBLE);
                        productionRecyclerView.scrollToPosition(productionList.size() - 1);
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                if (dy > 0) {
                    down = true;
                } else {
                    down = false;
                    // Any scroll that is not downward hides the footer again.
                    productionLoadMore.setVisibility(View.GONE);
                }
            }

            private int findMaxPosition(int[] positions) {
                int size = positions.length;
                // Starts at MIN_VALUE so any position wins, including NO_POSITION (-1) for an
                // empty span.
                int maxPosition = Integer.MIN_VALUE;
                for (int i = 0; i < size; i++) {
                    if (positions[i] > maxPosition) {
                        maxPosition = positions[i];
                    }
                }
                return maxPosition;
            }
        });
        productionRecyclerView.setAdapter(productionAdapter);
        productionRecyclerView.addOnItemTouchListener(new BaseOnItemTouch(productionRecyclerView, new SimpleItemTouchCallback() {
            @Override
            public void onItemClick(RecyclerView.ViewHolder holder) {
                int position = productionRecyclerView.getChildAdapterPosition(holder.itemView);
                if (position >= 0 && position < productionList.size()) {
                    // Opens the whole production list in MyVideoActivity at the tapped index,
                    // marked as owner, with play source 3.
                    startVideoActivity("1", String.valueOf(position), productionList, 3);
                }
            }
        }));

        // Logged-in users load their productions. Others see the login prompt in the blank layout
        // instead, and nothing is fetched.
        if (UserPrefs.isLoggedIn(productionBlankLayout.getContext())) {
            reloadProductions();
        } else {
            productionBlankTips.setVisibility(View.GONE);
            productionBlankLogin.setVisibility(View.VISIBLE);
            productionBlankLogin.setOnTouchListener(new View.OnTouchListener() {

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            // ACTION_DOWN dims the prompt as press feedback, and ACTION_UP
                            // restores it and opens login. Returning true keeps the rest of the
                            // gesture coming to this listener.
                            v.setAlpha(0.6f);
                            break;
                        case MotionEvent.ACTION_UP:
                            v.setAlpha(1.0f);
                            gotoLogin();
                    }
                    return true;
                }
            });
        }
    }

    /**
     * Logs the login-page event and records the Moment login type on the application before
     * starting LoginActivity.
     */
    private void gotoLogin(){
        LogReporter.getInstance(activity).logEvent(new LoginPage(Constants.MessageType.Moment));
        MainApplication.getInstance().setLoginType(Constants.MessageType.Moment);

        Intent intent = new Intent(activity,LoginActivity.class);
        activity.startActivity(intent);
    }

    /**
     * Reloads both pages from the start, with each list cleared by its null time.
     */
    public void refresh() {
        reloadProductions();
        loadDiscussions(null);
    }

    public void reloadProductions() {
        // The null check covers calls made before page 0 exists. Otherwise it swaps the login
        // prompt back to the normal blank tips.
        if (productionBlankTips != null && productionBlankLogin != null) {
            productionBlankTips.setVisibility(View.VISIBLE);
            productionBlankLogin.setVisibility(View.GONE);
        }
        loadProductions(null);
    }

    /**
     * Drops one production by adapter position, rebinds, and shows the blank layout once the list
     * is empty.
     */
    public void removeProductionAt(int position) {
        productionList.remove(position);
        productionAdapter.setVideos(productionList);
        if (productionList.size() < 1) {
            showProductionBlank();
        }
    }

    /**
     * Sets the favorite flag on every production with this vid. Removing and re-adding at the same
     * index keeps the order unchanged.
     */
    public void updateFavorite(long vid, boolean favorite) {
        for (int i = 0; i < productionList.size(); i++) {
            VideoData video = productionList.get(i);
            if (video.getVid() == vid) {
                video.setFavorite(favorite);
                productionList.remove(i);
                productionList.add(i, video);
            }
        }
        productionAdapter.setVideos(productionList);
        if (productionList.size() < 1) {
            showProductionBlank();
        }
    }

    private void showProductions() {
        productionBlankLayout.setVisibility(View.GONE);
        productionRecyclerView.setVisibility(View.VISIBLE);
    }

    private void showProductionBlank() {
        productionBlankLayout.setVisibility(View.VISIBLE);
        productionRecyclerView.setVisibility(View.GONE);
    }

    /**
     * Puts the list in the bundle as a Parcelable ArrayList. The cast needs an ArrayList, which
     * productionList and the one-item list from loadSingleVideo both are. The index and owner flag
     * travel as strings.
     */
    private void startVideoActivity(String isOwner, String tabTag, List<VideoData> videoCollectedList, int playSource) {
        Intent intent = new Intent(activity, MyVideoActivity.class);
        Bundle data = new Bundle();
        data.putString("videoIndex", tabTag);
        data.putString("isOwner", isOwner);
        data.putParcelableArrayList("videoCollectedList", (ArrayList<? extends Parcelable>) videoCollectedList);
        data.putInt("play_source", playSource);
        intent.putExtras(data);
        activity.startActivity(intent);
    }
}
