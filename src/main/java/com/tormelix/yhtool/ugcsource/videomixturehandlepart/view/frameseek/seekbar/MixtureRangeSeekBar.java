package com.tormelix.yhtool.ugcsource.videomixturehandlepart.view.frameseek.seekbar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.MotionEvent;
import android.view.View;

import com.tormelix.yhtool.ugcsource.model.core.Model;
import com.tormelix.yhtool.ugcsource.videomixturehandlepart.view.frameseek.MixtureRangeListener;
import com.tormelix.yhtool.ugcsource.videomixturehandlepart.view.range.ClipRangeController;
import com.tormelix.yhtool.ugcsource.videomixturehandlepart.view.range.RangeController;
import com.tormelix.yhtool.ugcsource.videomixturehandlepart.view.range.TimeRangeController;

/**
 * The time range of one subtitle or mosaic model on the frame strip: two handles whose positions
 * are fractions (0 to 1) of the bar. Moving a handle reports the fractions to the
 * MixtureRangeListener; a tap selects the bar through its OnSelListener.
 */
public class MixtureRangeSeekBar extends View {

    /** Mode 1 shows a single handle, mode 2 a range. */
    private int seekBarMode = 2;
    private int id = -1;
    private Model model;
    private RangeController timeObserver;
    private float rangeInterval = 0;
    private float minValue = 0;
    private float maxValue = 100;
    private int progressHeight = 0;
    private int progressDefaultColor = Color.TRANSPARENT;
    private int progressColor = 0x4DFF0000;
    private boolean selected = false;

    private final SeekBar leftSeekBar = new SeekBar(0f);
    private final SeekBar rightSeekBar = new SeekBar(1f);
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final int handleWidth;
    private MixtureRangeListener rangeListener;
    private OnSelListener selListener;
    private SeekBar touching;
    private float downX;

    public MixtureRangeSeekBar(Context context) {
        super(context);
        handleWidth = (int) (12 * context.getResources().getDisplayMetrics().density);
    }

    /**
     * A handle of the bar; its position is a fraction of the bar from 0 to 1.
     */
    public class SeekBar {
        private float percent;

        SeekBar(float percent) {
            this.percent = percent;
        }

        public void setPercent(float percent) {
            this.percent = Math.max(0f, Math.min(1f, percent));
            invalidate();
        }
    }

    public interface OnSelListener {
        void onSelect(MixtureRangeSeekBar bar);
    }

    public void set_id(int id) {
        this.id = id;
    }

    public void setModel(Model model) {
        this.model = model;
    }

    public Model getModel() {
        return model;
    }

    public SeekBar getLeftSeekBar() {
        return leftSeekBar;
    }

    public SeekBar getRightSeekBar() {
        return rightSeekBar;
    }

    /**
     * The least distance of the handles, in the units of setValue.
     */
    public void setRangeInterval(float rangeInterval) {
        this.rangeInterval = rangeInterval;
    }

    /**
     * The value span the handles cover, 0 to 100 on the editor's strips.
     */
    public void setValue(float min, float max) {
        this.minValue = min;
        this.maxValue = max;
    }

    public void setSeekBarMode(int mode) {
        this.seekBarMode = mode;
        invalidate();
    }

    public void setProgressHeight(int progressHeight) {
        this.progressHeight = progressHeight;
    }

    public void setProgressColor(int defaultColor, int color) {
        this.progressDefaultColor = defaultColor;
        this.progressColor = color;
        invalidate();
    }

    public void setmOnSelListener(OnSelListener listener) {
        this.selListener = listener;
    }

    public void setOnRangeChangedListener(MixtureRangeListener listener) {
        this.rangeListener = listener;
    }

    /**
     * The controller that turns the handle fractions into the model's times: subtitles (model
     * type 1) scale by the subtitle strip's duration, mosaics by the mosaic strip's.
     */
    public RangeController getmMixtureTimeObserver() {
        if (timeObserver == null) {
            timeObserver = model != null && model.getModelType() == 1 ? new TimeRangeController() : new ClipRangeController();
        }
        return timeObserver;
    }

    public void setSelectionState(boolean selected) {
        this.selected = selected;
        invalidate();
    }

    private float percentToX(float percent) {
        return handleWidth / 2f + percent * Math.max(1, getWidth() - handleWidth);
    }

    private float xToPercent(float x) {
        return Math.max(0f, Math.min(1f, (x - handleWidth / 2f) / Math.max(1, getWidth() - handleWidth)));
    }

    private float intervalPercent() {
        float span = maxValue - minValue;
        return span <= 0 ? 0 : rangeInterval / span;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int h = progressHeight > 0 ? Math.min(progressHeight, getHeight()) : getHeight();
        float top = (getHeight() - h) / 2f;
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(progressDefaultColor);
        canvas.drawRect(0, top, getWidth(), top + h, paint);
        float lx = percentToX(leftSeekBar.percent);
        float rx = percentToX(rightSeekBar.percent);
        paint.setColor(progressColor);
        canvas.drawRect(seekBarMode == 1 ? 0 : lx, top, rx, top + h, paint);
        if (selected) {
            paint.setColor(Color.WHITE);
            if (seekBarMode != 1) {
                canvas.drawRect(lx - handleWidth / 2f, top, lx + handleWidth / 2f, top + h, paint);
            }
            canvas.drawRect(rx - handleWidth / 2f, top, rx + handleWidth / 2f, top + h, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float x = event.getX();
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                float lx = percentToX(leftSeekBar.percent);
                float rx = percentToX(rightSeekBar.percent);
                touching = null;
                downX = x;
                if (selected) {
                    if (Math.abs(x - rx) <= handleWidth * 1.5f) {
                        touching = rightSeekBar;
                    } else if (seekBarMode != 1 && Math.abs(x - lx) <= handleWidth * 1.5f) {
                        touching = leftSeekBar;
                    }
                }
                if (touching == null && (x < lx - handleWidth || x > rx + handleWidth)) {
                    return false;
                }
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                }
                if (touching != null && rangeListener != null) {
                    if (touching == leftSeekBar) {
                        rangeListener.onLeftHandleTouched(this, true);
                    } else {
                        rangeListener.onRightHandleTouched(this, true);
                    }
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (touching != null) {
                    float p = xToPercent(x);
                    if (touching == leftSeekBar) {
                        leftSeekBar.setPercent(Math.min(p, rightSeekBar.percent - intervalPercent()));
                    } else {
                        rightSeekBar.setPercent(Math.max(p, leftSeekBar.percent + intervalPercent()));
                    }
                    if (rangeListener != null) {
                        rangeListener.onRangeChanged(this, leftSeekBar.percent, rightSeekBar.percent, true);
                    }
                }
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (getParent() != null) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                }
                if (touching != null && rangeListener != null) {
                    if (touching == leftSeekBar) {
                        rangeListener.onLeftHandleTouched(this, false);
                    } else {
                        rangeListener.onRightHandleTouched(this, false);
                    }
                } else if (Math.abs(x - downX) < handleWidth && selListener != null) {
                    selListener.onSelect(this);
                }
                touching = null;
                return true;
            default:
                return super.onTouchEvent(event);
        }
    }

    @Override
    public String toString() {
        return "MixtureRangeSeekBar{id=" + id + ", left=" + leftSeekBar.percent + ", right=" + rightSeekBar.percent + '}';
    }
}
