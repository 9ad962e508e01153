/*
 * Shows a wheel picker of categories that pops over the screen with a fading dim background and
 * scaled controls. setData must run first: it fetches the ordered categories for the current name
 * and rewrites their display text with leading-space markers. It also rotates the list so the
 * current category is the first row, stores each row's category id as a keyed tag on the picker,
 * builds the title with an arrow icon and records the title margins. showWithFade then calls
 * animateWindow, which places the title at those margins and animates the background and controls;
 * fading out dismisses the dialog when the animation ends. The caller's touch listener handles
 * taps on the title, root, cancel and confirm views.
 */
package com.lorvidor.elvetor.utilView;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ImageSpan;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.activity.MainFeedActivity;
import com.lorvidor.elvetor.libs.util.NumberPickerView;
import com.lorvidor.elvetor.param.CategoryData;
import com.lorvidor.elvetor.util.CategoryManager;
import com.lorvidor.elvetor.util.TextShadowHelper;

import java.util.ArrayList;
import java.util.List;

public class NumberPickerDialog extends Dialog implements View.OnClickListener,
        NumberPickerView.OnScrollListener, NumberPickerView.OnValueChangeListener {
    private Context context;
    private Window window = null;
    private RelativeLayout rootLayout;
    public NumberPickerView picker;
    public TextView titleText;
    public TextView cancelText;
    public TextView sureText;


    public NumberPickerDialog(Context context) {
        super(context, R.style.dialog);

        this.context = context;

        setContentView(R.layout.dialog_horde_npv);

        rootLayout = (RelativeLayout)findViewById(R.id.dialog_horde_npv_root);
        picker = (NumberPickerView) findViewById(R.id.horde_num_picker_view);
        titleText =(TextView) findViewById(R.id.horde_num_picker_tv_title);
        cancelText = (TextView) findViewById(R.id.horde_num_picker_cancel);
        sureText = (TextView) findViewById(R.id.horde_num_picker_sure);
        picker.setOnScrollListener(this);
        picker.setOnValueChangedListener(this);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    /**
     * Created without a Looper argument, so it posts to the looper of the thread that constructs
     * the dialog.
     */
    private Handler handler = new Handler();
    /**
     * topMargin and leftMargin are recorded by setData and applied to the title in animateWindow;
     * they are 0 until setData has run.
     */
    private int topMargin = 0;
    private int leftMargin = 0;
    private List<CategoryData> categories = new ArrayList<>();
    private CategoryData selectedCategory = null;
    /**
     * Display strings for the picker rows, in rotated order starting at the current category.
     */
    private String[] items;


    public void setData(View.OnTouchListener listener, String name,
                        MainFeedActivity.IntCallback callback, int margin, int leftDistance) {
        // Cleared first so a previous call's match does not survive when this name matches
        // nothing.
        selectedCategory = null;
        // The display text of the returned objects is changed in place below.
        this.categories = CategoryManager.getInstance().getOrderedCategories(name);
        if (this.categories != null && this.categories.size() > 0){
            int selectIndex = 0;
            int total = this.categories.size();
            for (int i = 0; i < total; i++) {
                Log.e("tab", "categoryDatasList.get(i) == " + this.categories.get(i).getCategory());
                // Spaces are stripped before the name comparison, which also removes marker spaces
                // left by an earlier call on the same objects.
                if (this.categories.get(i).getCategory() != null) {
                    this.categories.get(i).setCategory(this.categories.get(i).getCategory().replace(" ", ""));
                }
                Log.e("tab", "categoryDatasList.get(i)2 == " + this.categories.get(i).getCategory());

                // The matching category gets one leading space and becomes the starting row; if
                // nothing matches, selectIndex stays 0 and the order is unchanged.
                if (name != null && name.equals(this.categories.get(i).getCategory())) {
                    this.categories.get(i).setCategory(" " + this.categories.get(i).getCategory());
                    selectedCategory = this.categories.get(i);
                    selectIndex = i;
                }
                // Followed categories get two more leading spaces, so a current followed category
                // "ab" becomes "   ab" with three leading spaces.
                if (this.categories.get(i).getIsFollowed()) {
                    this.categories.get(i).setCategory("  " + this.categories.get(i).getCategory());
                }
            }

            /**
             * 重新排序，从选中的Item开始
             */
            items = new String[total];
            // Row i shows category (i + selectIndex) modulo total: with total 5 and selectIndex 3
            // the rows are categories 3, 4, 0, 1, 2.
            for (int i = 0; i < total; i++) {
                if (i < total && (i + selectIndex) <= (total - 1)) {
                    items[i] = this.categories.get(i + selectIndex).getCategory();
                    // The tag at dialog_horde_picker_item_0 + i holds the category id of wheel row i, in the
                    // rotated order.
                    picker.setTag(R.id.dialog_horde_picker_item_0 + i, this.categories.get(i + selectIndex).getCategoryId());
                } else if (i < total && (i + selectIndex) > (total - 1)) {
                    // Wrap-around branch: subtracting total maps indices past the end back to the
                    // start of the list.
                    items[i] = this.categories.get(i + selectIndex - total).getCategory();
                    picker.setTag(R.id.dialog_horde_picker_item_0 + i, this.categories.get(i + selectIndex - total).getCategoryId());
                }
            }
        } else {
            // Without categories a single placeholder row is shown, and its tag holds the
            // placeholder text rather than a category id.
            items = new String[1];
            items[0] = "没有吧信息";
            picker.setTag(R.id.dialog_horde_picker_item_0, "没有吧信息");

        }
        // The rows and the caller's selection callback are installed on every call, including the
        // placeholder case.
        picker.updateDisplayedValues(items);
        picker.setItemSelectListener(callback);

        // The same caller listener is attached to the title, root, cancel and confirm views.
        titleText.setOnTouchListener(listener);
        rootLayout.setOnTouchListener(listener);
        cancelText.setOnTouchListener(listener);
        sureText.setOnTouchListener(listener);

        // The title with an icon is built only when a non-empty name matched a category; otherwise
        // the title is empty.
        if (name != null && name.length() >=1 && selectedCategory != null) {
            // The coloured arrow marks a followed category and the plain one an unfollowed
            // category.
            Drawable drawable = context.getResources().getDrawable(selectedCategory.getIsFollowed() ? R.drawable.nav_icon_arrow_up_colour :
                    R.drawable.nav_icon_arrow_up);

            // The icon is drawn in a 36 by 36 box moved 6 pixels down.
            drawable.setBounds(0, 6, 36, 42);
            ImageSpan imageSpan = new ImageSpan(drawable,ImageSpan.ALIGN_BASELINE);
            // Three spaces are appended after the name, and the icon span covers the second and
            // third of them; for name "ab" the text "ab   " has length 5 and the span covers
            // indices 3 to 5.
            SpannableString ss = new SpannableString(name.toString() + "   ");
            ss.setSpan(imageSpan,name.length() + 1, name.length() + 3,
                    Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            // The title's text shadow also depends on whether the matched category is followed.
            TextShadowHelper.setTextShadow(titleText, getContext(), selectedCategory.getIsFollowed());
            titleText.setText(ss);
        } else {
            titleText.setText("");
        }
        topMargin = margin;
        leftMargin = leftDistance;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.dialog_horde_npv_root:
                break;
            case R.id.horde_num_picker_view:

                break;
            case R.id.horde_num_picker_tv_title:
                break;
        }
    }

    @Override
    public void onScrollStateChange(NumberPickerView picker, int scrollState) {
        Log.d("picker", "onScrollStateChange : " + scrollState);
    }

    @Override
    public void onValueChange(NumberPickerView picker, int oldVal, int newVal) {
        if (picker.getDisplayedValues() != null) {
        }
    }

    private Runnable hideRunnable;

    /**
     * Showing: the fade-in starts, the dialog is shown and the target view is hidden 20 ms later,
     * only if the dialog is still showing by then. Hiding: the fade-out starts, a pending hide is
     * cancelled and the target is made visible at once.
     */
    public void showWithFade(boolean visible, final TextView target) {

        // animateWindow runs before show(), so the animator is already started when the dialog
        // appears.
        animateWindow(visible);
        setCanceledOnTouchOutside(true);

        if (visible) {
            show();
             hideRunnable = new Runnable() {
                 @Override
                 public void run() {
                     if (isShowing()) target.setVisibility(View.INVISIBLE);
                 }
             };
            handler.postDelayed(hideRunnable, 20);
        } else {

            // Cancelling the pending hide keeps a quick show-then-hide from leaving the target
            // invisible.
            if (hideRunnable != null) handler.removeCallbacks(hideRunnable);

            target.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Each call first re-applies the transparent status bar and the stored title margins, then
     * runs a 300 ms animation from 0 to 1 (in) or 1 to 0 (out).
     */
    public void animateWindow(final boolean in){
        window = getWindow();
        setStatusBarTransparent();
        RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) titleText.getLayoutParams();
        lp.topMargin = topMargin;
        lp.leftMargin = leftMargin;
        titleText.setLayoutParams(lp);

        final ValueAnimator animator;
        if (in){
            animator=ValueAnimator.ofFloat(0f,1f).setDuration(300);
        }else{
            animator=ValueAnimator.ofFloat(1f,0f).setDuration(300);
        }

        animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float percent=(float)animation.getAnimatedValue();
                // The dim background's alpha follows the animated fraction, from 0 up to 178; for
                // example a fraction of 0.5 gives alpha 89.
                window.setBackgroundDrawable(new ColorDrawable(Color.argb((int)(178.0f*percent),0,0,0)));
                if (picker != null){
                    picker.setScaleX(percent);
                    picker.setScaleY(percent);
                    // Unlike the picker and the buttons, the title is not scaled gradually: it is
                    // set to full size for the whole fade-in and to zero for the whole fade-out.
                    if (in) {
                        titleText.setScaleX(1.f);
                        titleText.setScaleY(1.f);
                    } else {
                        titleText.setScaleX(0.f);
                        titleText.setScaleY(0.f);
                    }
                    cancelText.setScaleX(percent);
                    cancelText.setScaleY(percent);
                    sureText.setScaleX(percent);
                    sureText.setScaleY(percent);
                }

            }
        });

        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                Log.e("picker", "11000");
                // Only the fade-out closes the dialog, after the full 300 ms.
                if (!in){
                    dismiss();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }

    /**
     * On API 21 and later the window draws behind a status bar coloured 0 (fully transparent);
     * older versions use the translucent-status flag.
     */
    private void setStatusBarTransparent() {
        if (Build.VERSION.SDK_INT >= 21) {
            View decorView = getWindow().getDecorView();
            int option = View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE;
            decorView.setSystemUiVisibility(option);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            getWindow().setStatusBarColor(0);
        } else {
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }
    }

    private View.OnClickListener clickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            dismiss();
        }
    };
}
