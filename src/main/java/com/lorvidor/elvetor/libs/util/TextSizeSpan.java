package com.lorvidor.elvetor.libs.util;

import android.text.TextPaint;
import android.text.style.MetricAffectingSpan;
import android.util.DisplayMetrics;
import android.util.TypedValue;

/**
 * Sets the text size in sp, converted to pixels with the given display metrics.
 */
public class TextSizeSpan extends MetricAffectingSpan {
    private float sizePx;

    public TextSizeSpan(int sizeSp, DisplayMetrics displayMetrics) {
        this.sizePx = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sizeSp, displayMetrics);
    }

    @Override
    public void updateMeasureState(TextPaint textPaint) {
        textPaint.setTextSize(sizePx);
    }

    @Override
    public void updateDrawState(TextPaint tp) {
        tp.setTextSize(sizePx);
    }
}
