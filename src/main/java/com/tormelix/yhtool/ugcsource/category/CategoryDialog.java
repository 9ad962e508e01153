/*
 * Shows a list of categories in a dialog, marks the entry whose name matches the given category,
 * and closes when a row is tapped. A tap posts a CategorySelectEvent carrying the category id and
 * source on the default EventBus. Call order matters: the constructor sets window flags, inflates
 * the layout and finds the list, bindCategories then builds the adapter, and scrollToSelected only
 * acts once that adapter exists. A touch outside the list's on-screen bounds also dismisses the
 * dialog.
 */
package com.tormelix.yhtool.ugcsource.category;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.tormelix.other.util.DisplayUtil;
import com.tormelix.yhtool.ugcsource.R;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

public class CategoryDialog extends Dialog {
    /**
     * Looked up in the constructor after setContentView, so both are set by the time any other
     * method runs.
     */
    public RelativeLayout container;
    public ListView listView;

    private CategoryListAdapter adapter;
    private Window window = null;
    private List<CategoryData2> categories = new ArrayList<>();
    private CategoryData2 selectedItem = null;

    /**
     * Name compared against each entry's space-stripped name to decide which row is marked. It is
     * updated when a row is tapped.
     */
    private String selectedCategory;
    /**
     * Copied into the bundle of every CategorySelectEvent this dialog posts. Defaults to "0" until
     * bindCategories sets it.
     */
    private String source = "0";
    private int selectedId;

    /**
     * Held softly; bindCategories checks it first and dismisses the dialog instead of binding when
     * the context has been cleared.
     */
    private SoftReference<Context> contextRef;

    /**
     * isFullScreen picks one of two dialog styles. Window flags are applied before setContentView,
     * and the views are looked up afterwards, because findViewById finds nothing until the layout
     * is inflated.
     */
    public CategoryDialog(Context context, boolean isFullScreen) {
        super(context,isFullScreen ? R.style.dialog_selbar : R.style.dialog_selbar_status);
        contextRef = new SoftReference<Context>(context);
        applyWindowStyle();
        setContentView(R.layout.dialog_sel_bar);
        container = (RelativeLayout) findViewById(R.id.rl_list_selbar_title);
        listView = (ListView) findViewById(R.id.lv_list_selbar_title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    /**
     * Writes space-free names back into the caller's objects, then marks the entry whose name
     * equals category. If several match, the last one wins selectedItem, selectedId and
     * selectedPosition. Example: names "Game s" and "Games" with category "Games" both become
     * "Games", and index 1 is kept. The category argument itself is not stripped, so "Gam es"
     * matches nothing. A null or empty list creates no adapter, so scrollToSelected stays a no-op.
     */
    public void bindCategories(String category, String source, List<CategoryData2> categories) {
        if (contextRef.get() == null) {
            dismiss();
            return;
        }
        this.selectedCategory = category;
        this.source = source;
        this.categories = categories;
        if (categories != null && categories.size() > 0) {
            for (int i = 0; i < categories.size(); i++) {
                // replace(" ", "") removes every space, not just leading or trailing ones, so
                // "Daily Vlog" becomes "DailyVlog" both here and in the row text.
                categories.get(i).setCategory(categories.get(i).getCategory().replace(" ",""));
                if (selectedPosition == i) {

                } else {

                }
                if (categories.get(i).getCategory().equals(selectedCategory)) {
                    this.selectedItem = categories.get(i);
                    this.selectedId = selectedItem.getCategoryId();
                    selectedPosition = i;
                    selectedItem.setSelected(true);
                }
                if (categories.get(i).isFollowed()) {
                    categories.get(i).setFollowed(true);
                }
            }
            // The adapter copies the list into its own list, but the entries are the same objects.
            // Selection flags changed here or in bindView are therefore visible through
            // adapter.getItems().
            adapter = new CategoryListAdapter<CategoryData2, CategoryViewHolder>(contextRef.get(), categories) {

                @Override
                protected void bindView(CategoryViewHolder holder, final CategoryData2 item, final int position) {
                    if (item == null) {
                        return;
                    }
                    holder.nameView.setText(item.getCategory());
                    // A row is re-marked on each bind if its name equals selectedCategory. The
                    // loop below then clears the flag on every item, this one included, so the
                    // chosen row is tracked by the adapter's selectedPosition and by the name
                    // check on the next bind.
                    if (item.getCategory().equals(selectedCategory)) {
                        item.setSelected(true);
                    }
                    if(item.isSelected()) {
                        for(CategoryData2 post: (List<CategoryData2>) adapter.getItems()) {
                            post.setSelected(false);
                        }
                        adapter.selectedPosition = position;
                        holder.selectedIcon.setVisibility(View.VISIBLE);
                        adapter.setSelectedPosition(position);
                    }else{
                        holder.selectedIcon.setVisibility(View.GONE);
                    }

                    // The listener sits on selectedContainer, whose id is rl_bar_sel, so the id
                    // check below passes on every click of that row.
                    holder.selectedContainer.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            int id = v.getId();
                            if (id == R.id.rl_bar_sel) {
                                for(CategoryData2 post: (List<CategoryData2>) adapter.getItems()) {
                                    post.setSelected(false);
                                }
                                adapter.setSelectedPosition(position);
                                item.setSelected(true);
                                selectedCategory = item.getCategory();
                                // Subscribers read the chosen category from the "id" key and the
                                // entry point from "source".
                                Bundle bundle = new Bundle();
                                bundle.putInt("id", item.getCategoryId());
                                bundle.putString("source", CategoryDialog.this.source);
                                CategorySelectEvent categorySelectEvent = new CategorySelectEvent(bundle);
                                org.greenrobot.eventbus.EventBus.getDefault().post(categorySelectEvent);
                                // The event is posted before the dialog closes, so subscribers
                                // receive it while the dismiss is still under way.
                                dismiss();
                            }
                        }
                    });
                }

                @Override
                protected int getLayoutResId() {
                    return R.layout.category_list_item;
                }

                @Override
                protected CategoryViewHolder createViewHolder(View view) {
                    return new CategoryViewHolder(view);
                }
            };
            // Reached only when the list is non-empty, so an empty bind leaves outside-touch
            // cancelling at the style's setting.
            setCanceledOnTouchOutside(true);
            listView.setAdapter(adapter);
        }
    }


    /**
     * 设置沉浸式状态栏
     */
    private void applyWindowStyle() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        // On API 21 and above, the content is laid out under the status bar with stable insets,
        // and the bar is drawn transparent. The FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS flag is what
        // lets setStatusBarColor take effect. Older versions use the translucent status flag
        // instead.
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            View decorView = window.getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(Color.TRANSPARENT);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }


    /**
     * Caches a row's three child views. getView stores it in the row's tag so recycled rows skip
     * findViewById.
     */
    public class CategoryViewHolder {
        View rootView;
        TextView nameView;
        ImageView selectedIcon;
        RelativeLayout selectedContainer;

        public CategoryViewHolder(View rootView) {
            this.rootView = rootView;
            this.nameView = (TextView) rootView.findViewById(R.id.tv_bar_name);
            this.selectedIcon = (ImageView) rootView.findViewById(R.id.iv_bar_sel);
            this.selectedContainer = (RelativeLayout) rootView.findViewById(R.id.rl_bar_sel);
        }
    }

    /**
     * Index of the last entry bindCategories matched; 0 if none. This is separate from
     * adapter.selectedPosition, which is the value scrollToSelected uses.
     */
    int selectedPosition = 0;

    /**
     * Does nothing until bindCategories has built an adapter. Otherwise it puts the selected row
     * 35dp below the list's top edge. The index comes from adapter.getSelectedPosition, which
     * falls back to scanning the selected flags and then to 0.
     */
    public void scrollToSelected() {
        if (adapter == null || listView == null) {
            return;
        }
        Log.e("tab","mSimpleListAdapter.getPosition() == "+ adapter.getSelectedPosition());
        listView.setSelectionFromTop(adapter.getSelectedPosition() , DisplayUtil.dpToPx(getContext(), 35f));
    }



    /**
     * Handles touches no child view consumed. A point strictly inside the list's screen rectangle
     * is consumed. Any other point, including one exactly on an edge, dismisses the dialog and
     * returns what Dialog.onTouchEvent returns. With no list view it returns false without
     * dismissing.
     */
    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        // 判断是否点击dialog之外的区域
        boolean onTouchEvent = false;
        float downX = event.getRawX();
        float downY = event.getRawY();
        if (listView != null) {
            int width = listView.getWidth();
            int[] location = {0, 0};
            Rect rect = new Rect(location[0], location[1], location[0] + listView.getWidth(), location[1] + listView.getHeight());
            // Fills location with the list's top-left corner in screen pixels, the same space as
            // getRawX/getRawY. Example: for a list at (0,200) sized 1080x800, y=150 dismisses and
            // y=500 is consumed.
            listView.getLocationOnScreen(location);
            if (downX < location[0] + listView.getWidth() && downX > location[0]
                    && downY < location[1] + listView.getHeight() && downY > location[1]) {
                onTouchEvent = true;
            } else {
                dismiss();
                onTouchEvent = super.onTouchEvent(event);
            }
        }

        return onTouchEvent;
    }


}
