/*
 * Keeps range seek bars keyed by model id, adds them as child views, and tracks at most one
 * selected bar, reporting selection changes to an EggListener. The EggView calls map onto this:
 * highlight adds or reselects a bar, and showEgg removes one. hideEgg and unhighlight select or
 * deselect according to the selection state. refreshEgg drops the selection once the play time
 * leaves the selected model's time span. setSeekbarWidth has to run before bars are added, because
 * the subclasses size new bars in setupBar from the height, width and colour it sets.
 */
package com.tormelix.yhtool.ugcsource.videomixturehandlepart.view.frameseek;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.tormelix.other.util.Logger;
import com.tormelix.yhtool.ugcsource.R;
import com.tormelix.yhtool.ugcsource.editor.UgcCache;
import com.tormelix.yhtool.ugcsource.model.core.Model;
import com.tormelix.yhtool.ugcsource.model2.ModelManager;
import com.tormelix.yhtool.ugcsource.videomixturehandlepart.view.track.EggListener;
import com.tormelix.yhtool.ugcsource.videomixturehandlepart.view.track.EggView;
import com.tormelix.yhtool.ugcsource.videomixturehandlepart.view.frameseek.seekbar.MixtureRangeSeekBar;

import java.util.HashMap;
import java.util.Iterator;

public class SeekbarRelativeLayout extends RelativeLayout implements EggView, MixtureRangeSeekBar.OnSelListener {
    /**
     * Keyed by the same id used to fetch each bar's model from ModelManager. Each bar in the map
     * is also a child view.
     */
    protected HashMap<Integer, MixtureRangeSeekBar> seekBars = new HashMap<>();
    protected MixtureRangeSeekBar selectedBar;
    /**
     * -1 means nothing is selected; every method here sets selectedBar and selectedId together.
     */
    protected int selectedId = -1;
    /**
     * selectBarById, selectBar and selectById call this without a null check when they report a
     * selection, so it has to be set before they run.
     */
    protected EggListener eggListener;

    protected int seekBarHeight = 0;
    protected double seekBarWidth = 0;
    protected int maskColor = 0;
    /**
     * Horizontal scroll offset in px, taken from onScrollChanged; the subclasses turn it into
     * maskPercent when they set up a new bar.
     */
    protected double maskLine = 0;
    protected double maskPercent = 0;
    /**
     * startPercent and endPercent are passed to each new bar's setValue; totalLength divides a
     * percent into a 0 to 1 handle fraction.
     */
    protected double startPercent = 0;
    protected double endPercent = 100;
    protected double totalLength = 100;

    public SeekbarRelativeLayout(Context context) {
        super(context);

    }

    public SeekbarRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SeekbarRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    protected void onFinishInflate() {
        super.onFinishInflate();

    }

    /**
     * This view's layout params must already be RelativeLayout.LayoutParams, or the cast fails.
     */
    public void setSeekbarWidth(int newWidth) {
        LayoutParams lp = (LayoutParams) getLayoutParams();
        lp.width = newWidth;
        setLayoutParams(lp);
        seekBarHeight = (int) getResources().getDimension(R.dimen.ugc_editor_seekbar_height);
        seekBarWidth = newWidth;
        maskColor = getResources().getColor(R.color.red_30_transparent_color);
    }


    /**
     * Changes the selection to the bar stored under id and returns it, or returns null when no bar
     * has that id. Example: with 3 selected, asking for 7 when no bar 7 exists reports
     * onEggDeselected for 3 and leaves nothing selected.
     */
    protected MixtureRangeSeekBar selectBarById(int id) {
        MixtureRangeSeekBar returnBar = null;
        int retId = -1;
        // Asking for the id that is already selected returns the current bar and sends no
        // callbacks.
        if (selectedId != id) {
            if (selectedBar != null) {
                selectedBar.setSelectionState(false);
                eggListener.onEggDeselected(this, selectedId);
                selectedBar = null;
                selectedId = -1;
            }
            Iterator it = seekBars.keySet().iterator();
            while (it.hasNext()) {
                Integer key = (Integer) it.next();
                Logger.log("Integer key == " + key);
                MixtureRangeSeekBar mRangeSeekBar = seekBars.get(key);
                if (mRangeSeekBar != null) {
                    if (key.intValue() == id) {
                        returnBar = mRangeSeekBar;
                        retId = key.intValue();
                        break;
                    }
                }
            }
            selectedBar = returnBar;
            selectedId = retId;
            if (selectedBar != null) {
                selectedBar.setSelectionState(true);
                eggListener.onEggSelected(this, selectedId);
            }
        }
        return selectedBar;
    }

    /**
     * Same flow as selectBarById, but matches the bar by identity. selectBar(null) with a bar
     * selected deselects it, reports onEggDeselected and leaves nothing selected, because the loop
     * skips null entries; refreshEgg uses this to clear the selection.
     */
    protected MixtureRangeSeekBar selectBar(MixtureRangeSeekBar bar) {
        MixtureRangeSeekBar returnBar = null;
        int retId = -1;
        if (selectedBar != bar) {
            if (selectedBar != null) {
                selectedBar.setSelectionState(false);
                eggListener.onEggDeselected(this, selectedId);
                selectedBar = null;
                selectedId = -1;
            }
            Iterator it = seekBars.keySet().iterator();
            while (it.hasNext()) {
                Integer key = (Integer) it.next();
                MixtureRangeSeekBar mRangeSeekBar = seekBars.get(key);
                if (mRangeSeekBar != null) {
                    if (mRangeSeekBar == bar) {
                        returnBar = mRangeSeekBar;
                        retId = key.intValue();
                        break;
                    }
                }
            }
            selectedBar = returnBar;
            selectedId = retId;
            if (selectedBar != null) {
                selectedBar.setSelectionState(true);
                eggListener.onEggSelected(this, selectedId);
            }
        }
        return selectedBar;
    }


    /**
     * An existing id is selected and reused; its bar is already a child. A new id gets a bar built
     * from its model, and that bar becomes selected without an onEggSelected call and is added as
     * a child.
     */
    protected void addSeekBar(int id) {
        // If another bar was selected, selectBarById has already deselected it and reported
        // onEggDeselected before the new bar is built.
        MixtureRangeSeekBar mRangeSeekBar = selectBarById(id);
        if (mRangeSeekBar == null) {
            mRangeSeekBar = new MixtureRangeSeekBar(getContext());
            mRangeSeekBar.set_id(id);
            mRangeSeekBar.setModel((ModelManager.getInstance().getModel(id)));
            // setupBar runs before the bar enters the map or the view tree, and it reads maskLine,
            // so a new range follows the current scroll offset.
            setupBar(mRangeSeekBar);


            seekBars.put(id, mRangeSeekBar);
            selectedBar = mRangeSeekBar;
            selectedId = id;
            selectedBar.bringToFront();
            addView(mRangeSeekBar);
        }
    }

    /**
     * Goes through selectBarById first, so the listener gets onEggSelected for this id, after
     * onEggDeselected for any other selected bar, before the removal. An unknown id removes
     * nothing but still clears the old selection.
     */
    protected void removeSeekBar(int id) {
        MixtureRangeSeekBar mRangeSeekBar = selectBarById(id);
        if (mRangeSeekBar != null) {
            seekBars.remove(id);
            removeView(mRangeSeekBar);
        }
    }

    /**
     * Only logs here; subclasses configure the bar and then call this.
     */
    protected void setupBar(MixtureRangeSeekBar bar) {
        Logger.log("maskLine == " + maskLine + " maskline_percent_value ==" + maskPercent
                + " UgcGlobal.getInstance().Mixture.one_percent_frame_unit == "
                + UgcCache.getInstance().viewport.onePercentStripWidth);
    }


    @Override
    public void highlight(int id) {
        addSeekBar(id);
    }

    @Override
    public void showEgg(int id) {
        removeSeekBar(id);
    }

    @Override
    public void hideEgg(int id) {
        // State 4 means the id is not selected, so the bar is selected through selectById.
        if (getEggState(id) != 0)
            selectById(id);
    }

    @Override
    public void unhighlight(int id) {
        // Deselects only when this id is the selected one, and sends no listener call.
        if (getEggState(id) == 0)
            deselectById(id);
    }

    @Override
    public void reset() {
        clearSelection();
    }

    /**
     * Works like selectBarById, but drops the old selection without a callback. onEggSelected is
     * sent only when a bar exists for the id, and an unknown id leaves nothing selected.
     */
    public void selectById(int id) {
        if (selectedId != id) {
            if (selectedBar != null) {
                selectedBar.setSelectionState(false);
                selectedBar = null;
                selectedId = -1;
            }
            Iterator it = seekBars.keySet().iterator();
            while (it.hasNext()) {
                Integer key = (Integer) it.next();
                Logger.log("Integer key == " + key);
                MixtureRangeSeekBar mRangeSeekBar = seekBars.get(key);
                Logger.log("mRangeSeekBar == " + mRangeSeekBar);
                if (mRangeSeekBar != null) {
                    if (key.intValue() == id) {
                        selectedBar = mRangeSeekBar;
                        selectedId = key.intValue();
                        selectedBar.setSelectionState(true);
                        eggListener.onEggSelected(this, selectedId);
                        break;
                    }
                }
            }
        }
    }

    /**
     * Sends no listener call.
     */
    public void deselectById(int id) {
        if (selectedId == id && selectedBar != null) {
            selectedBar.setSelectionState(false);
            selectedBar = null;
            selectedId = -1;
        }
    }

    /**
     * Used by reset; it sends no listener call.
     */
    private void clearSelection() {
        if (selectedBar != null) {
            selectedBar.setSelectionState(false);
            selectedBar = null;
            selectedId = -1;
        }
    }

    @Override
    public int getEggState(int id) {
        // Returns 0 when id is the selected one and 4 otherwise. With nothing selected,
        // getEggState(-1) returns 0.
        if (id == selectedId)
            return 0;
        else return 4;
    }




    @Override
    public void refreshEgg(int time) {
        // The bounds are inclusive. Example: a model spanning 1000 to 3000 keeps its selection at
        // time 3000 and loses it at 3500, with onEggDeselected reported through selectBar(null).
        if (selectedBar != null) {
            Model model = selectedBar.getModel();
            if (model != null && !(time >= model.getCurrTimeStart() && time <= model.getCurrTimeEnd()))
                selectBar(null);
        }
    }

    @Override
    public void setOneggListener(EggListener listener) {
        eggListener = listener;
    }


    /**
     * Records the scroll x as maskLine, which setupBar uses to place the next new bar.
     */
    public void onScrollChanged(MixtureHVScrollView scrollView, int x, int y, int oldx, int oldy) {
        maskLine = x;
        Logger.log("maskLine == " + maskLine);
    }

    @Override
    public void onSelect(MixtureRangeSeekBar bar) {
        Logger.log("OnSelect == " + bar.toString());
        // Passes through selectBar, so tapping the bar that is already selected changes nothing.
        selectBar(bar);
    }
}
