/*
 * Draws its text twice. An inner TextView, built from the same attributes and painted in stroke
 * style, draws an outline first, and this view's normal fill text is drawn on top. The inner view
 * is not a child, so this view keeps it in step by copying its layout params, copying its text
 * during measure, and passing on measure and layout. The stroke colour is stored as a colour
 * resource id and resolved each time it is applied.
 */
package uhuh.ugc.shark.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvidor.elvetor.util.ViewUtils;
import com.lorvidor.pj.R;

public class StrokeTextView extends AppCompatTextView {

    private TextView innerTextView = null;
    /**
     * Holds a resource id, not a colour value, and starts at the transparent resource.
     */
    int strokeColor = R.color.transparent;

    public StrokeTextView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        innerTextView = new TextView(context, attrs, defStyleAttr);
        // Runs after the inner view exists, because it styles that view's paint.
        applyStrokeStyle();
    }
    public StrokeTextView(Context context) {
        this(context, null);
    }
    public StrokeTextView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void applyStrokeStyle() {
        TextPaint tp = innerTextView.getPaint(); 
        // A 1 dp stroke. The outline is then fixed to centred 24 sp text whatever size and gravity
        // this view has.
        tp.setStrokeWidth(ViewUtils.dpToPx(getContext(), 1.0f)); 
        tp.setStyle(Paint.Style.STROKE);
        innerTextView.setGravity(Gravity.CENTER);
        innerTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 24);
    }

    public void setStrokeVisible(boolean visible) {
        if (visible) {
            // The colour is resolved again on each show, so it follows the latest
            // setStrokeOutLineColor call.
            innerTextView.setTextColor(getResources().getColor(strokeColor));
            innerTextView.setVisibility(View.VISIBLE);
            setVisibility(View.VISIBLE);
        } else {
            innerTextView.setVisibility(View.GONE);
            setVisibility(View.GONE);
        }
    }

    public void setStrokeOutLineColor(int color) {
        strokeColor = color;
        // color must be a colour resource id, because it is passed to getColor.
        innerTextView.setTextColor(getResources().getColor(strokeColor));
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);

        innerTextView.setLayoutParams(params);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        CharSequence s = innerTextView.getText();
        // The text is copied only when it differs, and postInvalidate redraws so the outline shows
        // the new text.
        if (s == null || !s.equals(getText())) {
            innerTextView.setText(getText());
            postInvalidate();
        }
        innerTextView.measure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        // The inner view takes the same bounds as this view, so both draw in the same area.
        innerTextView.layout(left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The outline is drawn first so the fill text is painted over it.
        innerTextView.draw(canvas);
        super.onDraw(canvas);
    }
}
