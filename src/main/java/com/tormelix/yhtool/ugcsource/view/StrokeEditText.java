/*
 * Draws outlined text by pairing this EditText with a second, disabled EditText whose paint
 * strokes the edges of the glyphs instead of filling them. Text, text size, letter spacing and
 * layout params are copied onto that outline view, which is measured, laid out and drawn by hand
 * inside this view's own passes. onDraw paints the outline first and the normal filled text over
 * it on the same canvas, so the fill covers the inner half of the stroke and only a rim shows.
 * setOutlineTextColor colours that rim and setTextAndHintColor colours the fill.
 */
package com.tormelix.yhtool.ugcsource.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.annotation.RequiresApi;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.EditText;

import com.tormelix.other.util.Logger;
import com.tormelix.yhtool.ugcsource.R;

/**
 * 描述: EditText添加描边
 */
@SuppressLint("AppCompatCustomView")
public class StrokeEditText extends EditText {

    /**
     * Assigned in every constructor before initOutlineView runs, and only measured, laid out and
     * drawn by the overrides below.
     */
    private EditText outlineEditText = null;

    public StrokeEditText(Context context) {
        super(context);
        outlineEditText = new EditText(context);
        initOutlineView();
    }

    public StrokeEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        outlineEditText = new EditText(context, attrs);
        initOutlineView();
    }

    public StrokeEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        outlineEditText = new EditText(context, attrs, defStyle);
        initOutlineView();
    }

    //初始化描边的画笔
    public void initOutlineView() {
        outlineEditText.setEnabled(false);
        // The stroke settings go on the outline view's own paint, so its text colour becomes the
        // rim colour and this view's fill paint is left as it is.
        TextPaint tp = outlineEditText.getPaint();
        tp.setStrokeWidth(3.0f);  //描边宽度
        tp.setStyle(Paint.Style.STROKE);   //描边种类
        // Gravity is copied only once, here, so both views align text the same way for the gravity
        // in place at construction.
        outlineEditText.setGravity(getGravity());   //对齐方式
        // Both views get the same hint string so the stroked hint lines up over the filled one.
        outlineEditText.setHint(getResources().getString(R.string.ugc_acc_text_content));
        setHint(getResources().getString(R.string.ugc_acc_text_content));
    }

    //设置描边颜色
    public void setOutlineTextColor(@ColorInt int color, int hintColor) {
        if (outlineEditText != null) {
            Logger.log("setOutLineTextColor == " + color);
            outlineEditText.setTextColor(color);
            outlineEditText.setHintTextColor(hintColor);
        }
    }

    //设置 字体颜色 和 hint颜色
    public void setTextAndHintColor(@ColorInt int color, int hintColor) {
        setTextColor(color);    //设置字体颜色
        setHintTextColor(hintColor); //设置hint颜色
    }

    @Override
    public void setLayoutParams(ViewGroup.LayoutParams params) {
        super.setLayoutParams(params);
        outlineEditText.setLayoutParams(params);
    }

    @Override
    protected void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        if (outlineEditText != null) {
            // The outline copy is refreshed and measured on a later message-loop turn with the
            // same measure specs, so it catches up after this measure pass rather than during it.
            post(new Runnable() {
                @Override
                public void run() {
                    outlineEditText.setText(getText());
                    invalidate();
                    outlineEditText.measure(widthMeasureSpec, heightMeasureSpec);
                }
            });
        }
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // Text is copied before layout so the outline view lays out the same string, then it takes
        // exactly this view's bounds.
        outlineEditText.setText(getText());
        super.onLayout(changed, left, top, right, bottom);
        outlineEditText.layout(left, top, right, bottom);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Drawing the outline before super.onDraw puts the filled text on top; reversing the order
        // would paint the stroke over the fill.
        outlineEditText.setText(getText());
        outlineEditText.draw(canvas);
        super.onDraw(canvas);
    }

    @Override
    public void setTextSize(int unit, float size) {
        // The field is still null while the superclass constructor runs, so overrides reached from
        // there have to skip the outline view.
        if (outlineEditText != null) {
            outlineEditText.setTextSize(unit, size);
        }
        super.setTextSize(unit, size);
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void setLetterSpacing(float letterSpacing) {
        if (outlineEditText != null) {
            outlineEditText.setLetterSpacing(letterSpacing);
        }
        super.setLetterSpacing(letterSpacing);
    }

}
