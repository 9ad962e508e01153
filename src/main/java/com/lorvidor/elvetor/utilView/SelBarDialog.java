/*
 * Shows a list of categories from CategoryManager with a check icon on the current one, and
 * reports a tap by posting a CommandEvent. The constructor picks the style from isHorde, sets up
 * the window and keeps the context only through a SoftReference. showCategories loads the list,
 * marks the entry whose name matches and builds an adapter. Its bind step keeps one row marked,
 * and its click handler posts the chosen id with the source string before dismissing.
 * scrollToSelected uses the position recorded by the bind step, so it has an effect only after
 * showCategories has set an adapter; touches outside the list's on-screen bounds dismiss the
 * dialog.
 */
package com.lorvidor.elvetor.utilView;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.adapter.CategoryTabAdapter;
import com.lorvidor.elvetor.param.CategoryData;
import com.lorvidor.elvetor.util.CategoryManager;
import com.tormelix.other.util.DisplayUtil;

import org.greenrobot.eventbus.EventBus;

import uhuh.ugc.shark.event.CommandEvent;

import java.lang.ref.SoftReference;
import java.util.ArrayList;
import java.util.List;

public class SelBarDialog extends Dialog {
    private Window window = null;


    private List<CategoryData> categories = new ArrayList<>();
    private CategoryData selectedCategory = null;
    private int selectedId;
    private String selectedName;

    public RelativeLayout titleLayout;
    public ListView listView;
    private CategoryTabAdapter adapter;
    /**
     * Passed through unchanged as the "source" value of each posted CommandEvent; "0" until
     * showCategories sets it.
     */
    private String source = "0";


    /**
     * The context is held softly, and showCategories checks that it is still reachable before
     * using it.
     */
    private SoftReference<Context> contextRef;

    /**
     * A field, not a local, so it keeps the last matched index across calls to showCategories when
     * the new name matches nothing.
     */
    int selectedPosition = 0;

    public SelBarDialog(Context context, boolean isHorde) {
        // isHorde only chooses between the two dialog styles.
        super(context, isHorde ? R.style.dialog_selbar : R.style.dialog_selbar_status);
        this.contextRef = new SoftReference<>(context);

        // Window flags are set before setContentView so the layout is inflated into the prepared
        // window.
        setupWindow();

        setContentView(R.layout.dialog_sel_bar);
        titleLayout = (RelativeLayout) findViewById(R.id.rl_list_selbar_title);
        listView = (ListView) findViewById(R.id.lv_list_selbar_title);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    //显示吧列表并标记当前选中的吧
    public void showCategories(String name, String source) {
        // If the context has been collected the dialog closes instead of building a list.
        if (contextRef.get() == null) {
            dismiss();
            return;
        }
        selectedName = name;
        this.source = source;
        // Each category name must be non-null for the loop below, because it is used without a
        // null check.
        this.categories = CategoryManager.getInstance().selectCategory(name);

        if (this.categories != null && this.categories.size() > 0){

            int total = this.categories.size();
            for (int i = 0; i < total; i++) {
                this.categories.get(i).setCategory(this.categories.get(i).getCategory().replace(" ", ""));

                if (selectedPosition == i) {
                }

                // The comparison uses the names after their spaces are removed, so name must be
                // passed without spaces to match.
                if (this.categories.get(i).getCategory().equals(name)) {
                    selectedCategory = this.categories.get(i);
                    selectedId = selectedCategory.getCategoryId();
                    selectedPosition = i;
                    selectedCategory.setSelect(true);

                }
                if (this.categories.get(i).getIsFollowed()) {
                    this.categories.get(i).setIsFollowed(true);
                }
            }

        // The adapter is created only when categories were found; otherwise the list keeps
        // whatever adapter it had.
        adapter = new CategoryTabAdapter(contextRef.get(), categories) {
            @Override
            protected Object createViewHolder(View view) {
                return createHolder(view);
            }

            @Override
            protected void bindViewHolder(Object holder, Object data, int position) {
                bindHolder((BarItemHolder) holder, (CategoryData) data, position);
            }

            protected BarItemHolder createHolder(View view) {
                return new BarItemHolder(view);
            }

            protected void bindHolder(BarItemHolder holder, final CategoryData categoryData, final int position) {
                if (categoryData != null) {
                    final CategoryData category = categoryData ;
                    holder.nameText.setText(category.getCategory());
                    // A row whose name equals selectedName is marked during binding, so the mark
                    // follows the name even after the view is reused.
                    if (category.getCategory().equals(SelBarDialog.this.selectedName)) {
                        category.setSelect(true);

                    }
                    if (category.isSelect()) {
                        // Clears the flag on every item adapter.getItems() returns, and records
                        // this position as the selected one.
                        for (CategoryData data : (List<CategoryData>) adapter.getItems()) {
                            data.setSelect(false);
                        }
                        adapter.selectedPosition = position;
                        holder.selectIcon.setVisibility(View.VISIBLE);
                        adapter.setSelectedPosition(position);
                    } else {
                        holder.selectIcon.setVisibility(View.GONE);
                    }

                    // The check on the view id holds for selectLayout, which was looked up by
                    // R.id.rl_bar_sel.
                    holder.selectLayout.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (v.getId() == R.id.rl_bar_sel) {
                                for (CategoryData data : (List<CategoryData>) adapter.getItems()){
                                    data.setSelect(false);
                                }

                                adapter.setSelectedPosition(position);
                                categoryData.setSelect(true);
                                // Storing the chosen name makes later binds mark this row through
                                // the selectedName comparison.
                                SelBarDialog.this.selectedName = categoryData.getCategory();
                                Bundle bundle = new Bundle();
                                bundle.putInt("id", categoryData.getCategoryId());
                                bundle.putString("source", SelBarDialog.this.source);
                                // The chosen category id and the source string are sent on the
                                // default EventBus before the dialog closes.
                                EventBus.getDefault().post(new CommandEvent(bundle));
                                dismiss();
                            }
                        }
                    });
                }
            }

            @Override
            protected int getLayoutResId() {
                return R.layout.category_list_item;
            }
        };

        // Closing on outside touch is enabled only when an adapter was built here.
        this.setCanceledOnTouchOutside(true);
        this.listView.setAdapter(adapter);
        }
    }

    /**
     * Uses raw screen coordinates so they can be compared directly with the list's on-screen
     * position.
     */
    @Override
    public boolean onTouchEvent(@NonNull MotionEvent event) {
        float x = event.getRawX();
        float y = event.getRawY();


        if (this.listView != null) {
            int w = this.listView.getWidth();
            int[] location = new int[2];
            Rect frame = new Rect(location[0], location[1], location[0] + this.listView.getWidth(), location[1] + this.listView.getHeight());
            // getLocationOnScreen fills location with the list's top-left corner on screen.
            this.listView.getLocationOnScreen(location);

            // Touches strictly inside the list's bounds are consumed; any other touch dismisses
            // the dialog and is then passed to the base handler. With a null list nothing is
            // handled.
            if (x < location[0] + this.listView.getWidth() && x > location[0] && y < location[1] + this.listView.getHeight()
                    && y > location[1]) {
                return true;
            } else {
                this.dismiss();
                return super.onTouchEvent(event);
            }
        }
        return false;
    }


    /**
     * On API 21 and later the content is laid out under a fully transparent status bar; older
     * versions use the translucent-status flag.
     */
    private void setupWindow() {
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);


        if (Build.VERSION.SDK_INT >= 21) {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                    | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(0);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

    }

    /**
     * Scrolls so the recorded selected row sits 35 dp below the list's top edge; before an adapter
     * exists nothing happens.
     */
    public void scrollToSelected(){
        if (adapter != null && listView != null){
            listView.setSelectionFromTop(
                    adapter.getSelectedPosition(),
                    DisplayUtil.dpToPx(getContext(), 35.0F));
        }
    }
    /**
     * Holds the views of one row of R.layout.category_list_item so bindHolder can set the name,
     * the check icon and the click target.
     */
    public class BarItemHolder  {
         TextView nameText;
         ImageView selectIcon;
         RelativeLayout selectLayout;
         View itemView;

        public BarItemHolder(View view){

            itemView = view;
            nameText = (TextView)view.findViewById(R.id.tv_bar_name);
            selectIcon = (ImageView)view.findViewById(R.id.iv_bar_sel);
            selectLayout = (RelativeLayout)view.findViewById(R.id.rl_bar_sel);
        }
    }
}
