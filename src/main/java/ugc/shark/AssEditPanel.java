/*
 * Lets the user add, place, time and edit text items on a video timeline. Each item has three
 * parts that are kept together in one AssTarget inside itemMap: an AssItemLayout drawn over the
 * video in assLayout, a thin bar in the top bar, and a two-thumb MultiSlider in the timeline bar.
 * Only one of an item's bar and slider is visible at a time. Slider thumbs hold percentages of the
 * timeline from 0 to 100, which are turned into pixels using the track width and into playback
 * times using the editor's duration. bind must run before any other method, because every view
 * comes from the editor. The bottom edit panel edits one item at a time: showEditor tags the
 * EditText with that item's hash and attaches a watcher, and hideEditor detaches it again.
 */
package ugc.shark;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lorvidor.pj.R;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Set;

import uhuh.android.lib.widget.touch.AdjustTouchListener;
import uhuh.android.lib.widget.touch.DragTouchListener;
import uhuh.ugc.shark.view.AssItemLayout;
import uhuh.ugc.shark.view.AssLayout;
import uhuh.ugc.shark.view.MultiSlider;

public class AssEditPanel {

    private Context context;

    private RelativeLayout viewContainer;
    protected InputMethodManager inputMethodManager;
    private RelativeLayout sliderContainer;
    /**
     * Maps each item to its AssTarget. The key is the hashCode string of the item's bar view.
     * Every lookup by item walks the map and compares identity, so each lookup is linear in the
     * number of items.
     */
    private HashMap<String, AssTarget> itemMap = new HashMap<>();
    /**
     * Holds the watchers currently attached to the EditText, keyed by the hashCode string of the
     * AssItemLayout, not of the bar view. hideEditor uses this key to find the watcher it must
     * remove.
     */
    private HashMap<String,ItemTextWatcher> textWatcherMap = new HashMap<>();

    private EditText editText;
    private RelativeLayout editPanel;
    private TextView sureButton;

    private UgcEditor editor;
    private LinearLayout trackContainer;
    private AssLayout assLayout;

    public AssEditPanel(Context context) {
        this.context = context;
    }

    public void bind(UgcEditor editor){
        this.editor = editor;
        initViews(editor);
    }

    private void initViews(UgcEditor editor) {
        assLayout = editor.getAssLayout();

        trackContainer=  editor.getToolLayout();
        viewContainer = editor.getTopBar();
        sliderContainer = editor.getTimelineBar();

        editPanel = editor.getBottomBar();
        editText = editPanel.findViewById(R.id.ugc_fin_bottom_edit_ass_et);
        sureButton = editPanel.findViewById(R.id.ugc_fin_bottom_edit_ass_sure_btn);

        inputMethodManager = editor.getInputMethodManager();
        assLayout.setEditController(editor);
    }

    /**
     * Only moves the layout down. When assLayout's top edge on screen is above the given view's
     * top, the difference becomes its top margin. For example, tops at 100 and 160 give a margin
     * of 60. Otherwise the margins are left as they are.
     */
    public void alignAssLayoutTo(View view) {
        //使得布局对齐
        int[] locView = new int[2];
        view.getLocationOnScreen(locView);
        int[] locMain = new int[2];
        assLayout.getLocationOnScreen(locMain);
        if (locMain[1] < locView[1]) {
            RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) assLayout.getLayoutParams();
            layoutParams.topMargin = locView[1] - locMain[1];
        }
    }

    public void setSureButtonActive(boolean active) {
        sureButton.setBackgroundResource(active ? R.drawable.ugc_ass_button_active_bg : R.drawable.ugc_ass_button_bg);
    }

    /**
     * Textures 3 to 10 set type to the same number. An unmatched id leaves type at 0. The three
     * early returns leave before playback is paused.
     */
    public void onAssClick(View view) {
        int type = 0;
        switch (view.getId()) {
            // textures 0-2 create no item
            case R.id.ugc_edit_controll_texture_0:
                return;
            case R.id.ugc_edit_controll_texture_1:
                return;
            case R.id.ugc_edit_controll_texture_2:
                return;
            case R.id.ugc_edit_controll_texture_3:
                type = 3;
                break;
            case R.id.ugc_edit_controll_texture_4:
                type = 4;
                break;
            case R.id.ugc_edit_controll_texture_5:
                type = 5;
                break;
            case R.id.ugc_edit_controll_texture_6:
                type = 6;
                break;
            case R.id.ugc_edit_controll_texture_7:
                type = 7;
                break;
            case R.id.ugc_edit_controll_texture_8:
                type = 8;
                break;
            case R.id.ugc_edit_controll_texture_9:
                type = 9;
                break;
            case R.id.ugc_edit_controll_texture_10:
                type = 10;
                break;
            default:
                break;
        }
        // Pauses playback before any item changes, so the timeline position that getItemBounds
        // reads does not move.
        editor.getEditorHandle().pause();
        // If any item currently shows its delete control, that item's type is changed in place and
        // no new item is created.
        boolean canCreate = true;
        Set<String> keySet = this.itemMap.keySet();
        for (String next : keySet) {
            AssTarget assTarget = itemMap.get(next);
            if (assTarget.assItem.isDelShowing()) {
                assTarget.assItem.setType(type);
                canCreate = false;
                break;
            }
        }

        // Creation order matters. createItem registers the item in itemMap, and only then can
        // getItemView and getItemSlider find its bar and slider. setupSlider must set the thumbs
        // before layoutItemView reads them.
        if (canCreate) {
            final AssItemLayout layout = createItem(type);
            addItemToContainer(layout);

            final View view2 = getItemView(layout);
            addViewToContainer(view2);

            final  MultiSlider sliderNew = getItemSlider(layout);
            addSliderToContainer(sliderNew);

            setupSlider(view2, sliderNew);
            layoutItemView(view2, sliderNew);

            // Tapping the collapsed bar turns it back into the slider. It then seeks to the start
            // thumb and collapses every other item.
            view2.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    sliderNew.setVisibility(View.VISIBLE);
                    view2.setVisibility(View.GONE);
                    onSliderChanged(sliderNew, sliderNew.getThumb(0));
                    hideOtherSliders(sliderNew);
                    setItemSelected(layout, false);

                    editor.getEditorHandle().pause();
                }
            });

            setItemSelected(layout, false);
            hideOtherSliders(sliderNew);
            // itemMap always holds the new entry at this point, so this passes true.
            boolean b = itemMap.isEmpty() ? false : true;
            editor.setTransferring(b);
        }
    }

    /**
     * Select an item, show its slider, hide other sliders
     */
    public void selectItem(AssItemLayout item) {
        MultiSlider slider = getItemSlider(item);
        View view = getItemView(item);

        slider.setVisibility(View.VISIBLE);
        view.setVisibility(View.GONE);
        onSliderChanged(slider, slider.getThumb(0));
        hideOtherSliders(slider);
        setItemSelected(item, false);

        // This runs only while the edit panel is hidden. The editor opens only when immType is
        // odd, and immType then goes up by one. Starting from 0, the first selection opens nothing
        // and sets 1, the next one opens the editor and sets 2. So while the panel is hidden,
        // every second selection opens it.
        int immType = item.getImmType();
        if (editPanel.getVisibility() != View.VISIBLE) {
            if (immType % 2 != 0) {
                showEditor(item);
            }
            immType++;
            item.setImmType(immType);
        }
    }

    /**
     * With makeSurAllUnselected set to true, every item hides its controls and selectedLayout is
     * ignored, so callers pass null for it. Otherwise only selectedLayout shows its controls.
     */
    public void setItemSelected(AssItemLayout selectedLayout, boolean makeSurAllUnselected) {
        Set<String> keySet = this.itemMap.keySet();
        for (String next : keySet) {
            AssTarget assTarget = itemMap.get(next);
            if (makeSurAllUnselected) {
                assTarget.assItem.hideControls();
            } else if (assTarget.assItem != selectedLayout) {
                assTarget.assItem.hideControls();
            } else {
                assTarget.assItem.showControls();
            }
        }
    }

    /**
     * Collapses every other item to its bar. The given slider's own visibility is not changed
     * here.
     */
    private void hideOtherSliders(MultiSlider mainSlider) {
        Set<String> keySet = itemMap.keySet();
        for (String next : keySet) {
            AssTarget assTarget = itemMap.get(next);
            if (assTarget.slider != mainSlider) {
                assTarget.slider.setVisibility(View.GONE);
                assTarget.view.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Places the bar so it covers the pixel span between the two thumbs. With a track width of
     * 1000 and thumbs at 20 and 35, the margin is 200 and the width is 150. The height comes from
     * trackContainer.
     */
    private void layoutItemView(View itemView, MultiSlider sliderNew) {
        int startPx = thumbToPixel(sliderNew, sliderNew.getThumb(0));
        int endPx = thumbToPixel(sliderNew, sliderNew.getThumb(1));
        int width = endPx - startPx;
        RelativeLayout.LayoutParams itemParams = new RelativeLayout.LayoutParams(width, trackContainer.getHeight());
        itemParams.leftMargin = startPx;
        itemView.setLayoutParams(itemParams);
    }

    /**
     * Gives each type from 0 to 10 its own view id. Any other type returns -1.
     */
    private int getViewIdForType(int type) {
        int viewId = -1;
        switch (type) {
            case 0:
                viewId = R.id.id_ugc_edit_ass_type_0;
                break;
            case 1:
                viewId = R.id.id_ugc_edit_ass_type_1;
                break;
            case 2:
                viewId = R.id.id_ugc_edit_ass_type_2;
                break;
            case 3:
                viewId = R.id.id_ugc_edit_ass_type_3;
                break;
            case 4:
                viewId = R.id.id_ugc_edit_ass_type_4;
                break;
            case 5:
                viewId = R.id.id_ugc_edit_ass_type_5;
                break;
            case 6:
                viewId = R.id.id_ugc_edit_ass_type_6;
                break;
            case 7:
                viewId = R.id.id_ugc_edit_ass_type_7;
                break;
            case 8:
                viewId = R.id.id_ugc_edit_ass_type_8;
                break;
            case 9:
                viewId = R.id.id_ugc_edit_ass_type_9;
                break;
            case 10:
                viewId = R.id.id_ugc_edit_ass_type_10;
                break;
        }
        return viewId;
    }

    /**
     * Builds the item together with a colored bar view and a new slider, and registers all three
     * under the bar's hashCode. The item is centered in its parent. Touches on the item body go to
     * a DragTouchListener tied to assLayout. Touches on its adjust handle go to an
     * AdjustTouchListener tied to the item.
     */
    public AssItemLayout createItem(int type) {
        AssItemLayout layout = new AssItemLayout(context, type);
        layout.setId(getViewIdForType(type));
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) layout.getLayoutParams();
        if(layoutParams == null) {
            layoutParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
            layout.setLayoutParams(layoutParams);
        }
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);


        View view = new View(context);
        view.setBackgroundColor(context.getResources().getColor(R.color.v8_style_color_99));

        layout.setStatus(1);
        String key = view.hashCode() + "";
        MultiSlider view2 = new MultiSlider(context);
        itemMap.put(key, new AssTarget(view, layout, view2));
        DragTouchListener touchListener = new DragTouchListener(assLayout);
        layout.setOnTouchListener(touchListener);
        AdjustTouchListener editTouchListener = new AdjustTouchListener(layout);
        layout.getAdjust().setOnTouchListener(editTouchListener);
        return layout;
    }

    /**
     * Despite the name, this returns the percentage of the duration that 1000 units of time take
     * up. With a duration of 20000, it gives round(1000 / 20000 * 100) = 5. It is used both as the
     * slider's minimum gap and as the default item length.
     */
    private int getMinIntervalPx() {
        float needDuration = 1000.0F;
        return Math.round(needDuration / editor.getEditorHandle().getDuration() * 100);
    }

    /**
     * The new item starts at the strip's current scroll offset, turned into a percentage of the
     * track width, and lasts the minimum interval. A scroll of 300 on a track of 1000, with an
     * interval of 5, gives bounds of 30 and 35.
     */
    private void getItemBounds(int[] bounds) {
        int[] boundsArr = bounds;
        int assStartTime = editor.getCoverSetter().getScrollOffset();
        int lenPx = getMinIntervalPx();

        boundsArr[0] = valueToPercent(assStartTime);
        boundsArr[1] = lenPx + boundsArr[0];
    }

    /**
     * Removes the item from all three containers and from itemMap. It then closes the editor and
     * updates the editor's transferring flag, which is true only while any item remains.
     */
    public void removeItem(AssItemLayout itemLayout) {
        MultiSlider slider = null;
        View view = null;
        assLayout.removeItem(itemLayout);
        Set<String> keySet = this.itemMap.keySet();
        String key = "";
        for (String next : keySet) {
            AssTarget assTarget = itemMap.get(next);
            if (assTarget.assItem == itemLayout) {
                view = assTarget.view;
                key = next;
                slider = assTarget.slider;
                break;
            }
        }
        RelativeLayout viewContainer2 = this.viewContainer;
        viewContainer2.removeView(view);
        RelativeLayout sliderContainer2 = this.sliderContainer;
        sliderContainer2.removeView(slider);
        itemMap.remove(key);
        hideEditor();
        editor.setTransferring(!itemMap.isEmpty());
    }

    /**
     * The slider takes the editor's track width and side margins, so that thumb pixels line up
     * with the thumbnail strip. When a drag stops, the bar is laid out again and playback seeks to
     * the dragged thumb.
     */
    private void setupSlider(final View view, MultiSlider slider) {
        if (slider != null) {
            editor.initLeftRightMargin(slider);
            slider.setMinInerval(getMinIntervalPx());
            ViewGroup.LayoutParams layoutParams = slider.getLayoutParams();
            layoutParams.width = editor.getTrackWidth();
            slider.setPadding(0, 0, slider.getPaddingRight(), 0);

            // Thumb values have to be set before setOnTrackingChangeListener and before the
            // caller's layoutItemView, which reads them.
            int bounds[] = new int[2];
            getItemBounds(bounds);
            initSlider(slider, bounds[0], bounds[1]);

            slider.setOnTrackingChangeListener(new MultiSlider.OnTrackingChangeListener() {
                @Override
                public void onStartTrackingTouch(MultiSlider multiSlider, MultiSlider.Thumb thumb, int i) {

                }

                @Override
                public void onStopTrackingTouch(MultiSlider sliderTmp, MultiSlider.Thumb thumb, int i) {
                    layoutItemView(view, sliderTmp);
                    onSliderChanged(sliderTmp, thumb);
                }
            });
        }
    }

    /**
     * The parameter f is the playhead position as a fraction of the track. An item is visible only
     * when that pixel lies inside its slider range, padded by 2 px on each side. Visible items are
     * brought to the front, and they hide their controls unless their slider is the one expanded.
     */
    public void updateItemVisibility(float f) {
        float xPos = f * editor.getTrackWidth();
        float[] startEndPx = new float[2];
        Set<String> keySet = this.itemMap.keySet();
        for (String next : keySet) {
            AssTarget assTarget = itemMap.get(next);
            getSliderRangePx(assTarget.slider, startEndPx);
            // The range ends are rounded before comparing. With a track of 1000, thumbs at 20 and
            // 30, and f = 0.301, xPos is 301. That is inside the range of 198 to 302, so the item
            // is shown.
            if ((xPos < Math.round(startEndPx[0])) || (xPos > Math.round(startEndPx[1]))) {
                assTarget.assItem.setVisibility(View.GONE);
            } else {
                assTarget.assItem.setVisibility(View.VISIBLE);
                assTarget.assItem.bringToFront();
                if (assTarget.slider.getVisibility() != View.VISIBLE) {
                    assTarget.assItem.hideControls();
                }
            }
        }
    }

    public HashMap<String, AssTarget> getItemMap() {
        return itemMap;
    }

    /**
     * Writes the thumb span in pixels into pxRange, widened by 2 px at each end. The widening
     * keeps an item visible when the playhead sits exactly on a thumb.
     */
    private void getSliderRangePx(MultiSlider slider, float[] pxRange) {
        float start = ((float) slider.getThumb(0).getValue()) / 100.0f;
        float end = ((float) slider.getThumb(1).getValue()) / 100.0f;
        float startPx = start * editor.getTrackWidth();
        float endPx = end * editor.getTrackWidth();
        pxRange[0] = startPx - 2.0f;
        pxRange[1] = endPx + 2.0f;
    }

    /**
     * Keeps the thumbnail strip and playback in step with one thumb. The strip scrolls to the
     * thumb's pixel, and the player seeks to the matching time. For example, 25% of a duration of
     * 40000 seeks to 10000.
     */
    private void onSliderChanged(MultiSlider slider, MultiSlider.Thumb whichThumb) {
        editor.getCoverSetter().scrollTo(thumbToPixel(slider, whichThumb));
        int newStartTime = percentToValue(whichThumb.getValue());
       editor.getEditorHandle().seekTo(newStartTime);
       editor.getEditorHandle().updatePosition();
    }

    /**
     * 百分比转换成具体的时间
     */
    private int percentToValue(int percent) {
        // A percentage of 25 with a duration of 40000 gives round(0.25 * 40000) = 10000.
        return Math.round(((float) percent / 100.0f) * editor.getEditorHandle().getDuration());
    }

    /**
     * Turns a thumb's 0 to 100 value into pixels along the track. Value 35 on a track of 1000
     * gives 350.
     */
    private int thumbToPixel(MultiSlider slider, MultiSlider.Thumb thumb) {
        return Math.round(editor.getTrackWidth() * (((float) thumb.getValue()) / 100.0f));
    }

    /**
     * Hides the slider's track so only the two thumbs show. start and end are clamped to the range
     * 0 to 100 before they are applied. They are set without notifying listeners, so no seek
     * happens.
     */
    private void initSlider(MultiSlider multiSlider, int start, int end) {
        multiSlider.setTrackDrawable(null);
        multiSlider.getThumb(1).setMin(0);

        multiSlider.getThumb(0).setMin(0);
        if (start < 0) {
            start = 0;
        }
        if (end > 100) {
            end = 100;
        }

        multiSlider.getThumb(0).setThumbDrawable(context.getResources().getDrawable(R.drawable.ugc_fin_widget_icon_sustain_left));
        multiSlider.getThumb(1).setThumbDrawable(context.getResources().getDrawable(R.drawable.ugc_fin_widget_icon_sustain_right));
        if (start >= 0) {
            multiSlider.setThumbValue(0, start, false);
        }

        if (end <= 100) {
            multiSlider.setThumbValue(1, end, false);
        }
    }

    /**
     * This is the inverse of thumbToPixel, truncated to an int. A value of 305 on a track of 1000
     * gives 30.
     */
    private int valueToPercent(int value) {
        return (int) ((((float) value) / editor.getTrackWidth()) * 100.0f);
    }

    /**
     * Returns null if the item is not registered in itemMap.
     */
    private View getItemView(AssItemLayout itemLayout) {
        View view = null;
        Set<String> keySet = this.itemMap.keySet();
        for (String next : keySet) {
            AssTarget assTarget = itemMap.get(next);
            if (assTarget.assItem == itemLayout) {
                view = assTarget.view;
                break;
            }
        }
        return view;
    }

    private MultiSlider getItemSlider(AssItemLayout itemLayout) {
        MultiSlider slider = null;
        Set<String> keySet = this.itemMap.keySet();
        for (String next : keySet) {
            AssTarget assTarget = itemMap.get(next);
            if (assTarget.assItem == itemLayout) {
                slider = assTarget.slider;
                break;
            }
        }
        return slider;
    }

    /**
     * Uses the slider's own layout params if it has any; otherwise it fills the timeline bar.
     */
    private void addSliderToContainer(MultiSlider slider) {
        if (slider != null) {
            RelativeLayout.LayoutParams sliderParams = (RelativeLayout.LayoutParams) slider.getLayoutParams();
            if(sliderParams == null) {
                sliderParams = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT);
            }
            sliderContainer.addView(slider, sliderParams);
        }
    }

    /**
     * Bars are added hidden. A bar becomes visible only when hideOtherSliders or resetItems
     * collapses its item.
     */
    private void addViewToContainer(View view) {
        if (view != null) {
            viewContainer.addView(view);
            view.setVisibility(View.GONE);
        }
    }

    /**
     * Adding an item opens the text editor for it straight away.
     */
    private void addItemToContainer(AssItemLayout item) {
        assLayout.addView(item);
        showEditor(item);
    }

    /**
     * Collapses every item to its bar and hides all sliders.
     */
    public void resetItems() {
        Set<String> keySet = this.itemMap.keySet();
        for (String next : keySet) {
            AssTarget assTarget = itemMap.get(next);
            assTarget.slider.setVisibility(View.GONE);
            assTarget.view.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Saves the current text into the item named by the EditText tag before closing the editor. If
     * the tag is missing or no longer matches an item, the editor just closes.
     */
    public void onEditTextClick(View view) {
        String tag = (String) editText.getTag();
        if (tag != null) {
            String assContent = editText.getText().toString();
            AssItemLayout targetItem = findItemByTag(tag);
            if (targetItem != null) {
                targetItem.setAssContent(assContent);
            }
        }
        hideEditor();
    }

    /**
     * Matches on the AssItemLayout's hashCode string, the same key that showEditor stores in the
     * tag. It is not the itemMap key.
     */
    private AssItemLayout findItemByTag(String tag) {
        AssItemLayout item = null;
        Set<String> keySet = this.itemMap.keySet();
        for (String next : keySet) {
            AssTarget assTarget = itemMap.get(next);
            if (tag.equals("" + assTarget.assItem.hashCode())) {
                item = assTarget.assItem;
                break;
            }
        }
        return item;
    }

    /**
     * Returns true only when the panel was visible and has now been hidden.
     */
    public boolean hideEditPanelIfShown() {
        boolean b = false;
        if (editPanel.getVisibility() == View.VISIBLE) {
            hideEditor();
            b = true;
        }
        return b;
    }

    /**
     * Focus and cursor settings come before showSoftInput, so the keyboard attaches to this field.
     */
    private void showEditor(AssItemLayout item) {
        editPanel.setVisibility(View.VISIBLE);

        String key = item.hashCode() + "";
        editText.setTag(key);
        editText.setFocusable(true);
        editText.setFocusableInTouchMode(true);
        editText.requestFocus();
        editText.setCursorVisible(true);
        editText.setText(item.getAssContent());
        // When the text equals that fixed prompt string, all of it is selected so typing replaces
        // it. Otherwise the cursor is placed at the end.
        if (editText.getText().toString().equals("描述一下你的视频吧")) {
            editText.setSelection(0, editText.getText().toString().length());
        } else {
            editText.setSelection(editText.getText().toString().length());
        }
        // The watcher is added after setText, so loading the item's own content does not echo back
        // into it.
        ItemTextWatcher textWatcher = new ItemTextWatcher(item, this);
        editText.addTextChangedListener(textWatcher);
        textWatcherMap.put(key, textWatcher);
        inputMethodManager.showSoftInput(editText, 0);
    }

    /**
     * Detaches only the watcher registered for the tagged item. The tag is cleared afterwards, so
     * a later onEditTextClick does not write to a stale item.
     */
    private void hideEditor() {
        editPanel.setVisibility(View.GONE);

        String tag = (String) editText.getTag();
        if (tag != null) {
            AssItemLayout item = findItemByTag(tag);
            if (item != null) {
                String key = item.hashCode() + "";
                ItemTextWatcher textWatcher = textWatcherMap.get(key);
                if (textWatcher != null) {
                    editText.removeTextChangedListener(textWatcher);
                    textWatcherMap.remove(key);
                }
            }
        }
        // Clearing the tag ends the link between the EditText and the item. showEditor sets a new
        // one.
        editText.setTag(null);
        inputMethodManager.hideSoftInputFromWindow(editText.getWindowToken(), 0);
    }

    /**
     * Empties both maps and the layout's saved positions. The item views themselves are not
     * removed here.
     */
    public void clear(){
        if(itemMap.size() > 0){
            itemMap.clear();
        }

        if(textWatcherMap.size() >0){
            textWatcherMap.clear();
        }

        if(this.assLayout != null){
            assLayout.clearSavedPositions();
        }
    }

    /**
     * Joins every item's content with commas. The order follows HashMap iteration, which is not
     * insertion order.
     */
    public String getContentsString(){
        StringBuffer assContentBuffer = new StringBuffer();
        HashMap<String, AssTarget> outerMap = getItemMap();
        Set<String> keySet = outerMap.keySet();
        int i = 0;
        for(String key : keySet){
            AssTarget target = outerMap.get(key);
            if(i != 0){
                assContentBuffer.append(",");
            }
            assContentBuffer.append(target.assItem.getAssContent());
            i++;
        }
        return assContentBuffer.toString();
    }

    /**
     * Holds the item and panel weakly, so an attached watcher does not keep them alive.
     */
    private class ItemTextWatcher implements TextWatcher {
       private final WeakReference<AssItemLayout> layoutRef;
       private final WeakReference<AssEditPanel>editPannelRef;

        public ItemTextWatcher(AssItemLayout assItemLayout,AssEditPanel assEditPanel) {
            this.layoutRef = new WeakReference<>(assItemLayout);
            this.editPannelRef = new WeakReference<>(assEditPanel);
        }

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        /**
         * Each keystroke is written to the item at once. The confirm button turns active while the
         * text is non-empty.
         */
        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {
            AssItemLayout itemLayout = layoutRef.get();
            if (itemLayout != null) {
                itemLayout.setAssContent(s.toString());
            }
            if (editPannelRef.get() != null) {
                editPannelRef.get().setSureButtonActive(s.length() != 0);
            }
        }

        /**
         * From 50 characters on, each further change shows a short toast. The text itself is not
         * cut.
         */
        @Override
        public void afterTextChanged(Editable s) {
            if (s.length() >= 50) {
                AssItemLayout itemLayout = layoutRef.get();
                if(itemLayout != null){
                    Toast.makeText(itemLayout.getContext(), "最多只能输入50个字", 0).show();
                }
            }
        }
    }
}
