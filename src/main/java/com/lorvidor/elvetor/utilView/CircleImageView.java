/*
 * Image view that shows its picture cropped to a circle inside a thin white ring. onDraw first
 * paints a white disc slightly larger than the clip circle. It then clips the canvas to a cached
 * circular path, fills that area white, lets the image view draw inside the clip, and restores the
 * canvas.
 */
package com.lorvidor.elvetor.utilView;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.Region;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

public class CircleImageView extends AppCompatImageView {
    Path clipPath;
    public PaintFlagsDrawFilter drawFilter;
    Paint paint;

    public CircleImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public CircleImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public CircleImageView(Context context) {
        super(context);
        init();
    }

    public void init() {
        drawFilter = new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG);
        paint = new Paint();
        paint.setAntiAlias(true);
        paint.setFilterBitmap(true);
        paint.setColor(0xFFFFFFFF);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float height, width;
        // The size is reduced by 3 px, and the disc radius is grown by 1.5 px below, so the white
        // disc extends 1.5 px past the clip and forms the ring. For example, a 100 px view gives a
        // 97 px box, a clip radius of 48.5 and a disc radius of 50.
        height = getMeasuredHeight() - 3;
        width = getMeasuredWidth() - 3;
        // The circle is built once from the size seen on the first draw. Later draws reuse it
        // unchanged.
        if (clipPath == null) {
            clipPath = new Path();
            clipPath.addCircle(width / 2.0f, height / 2.0f, (float) Math.min(width / 2.0f, height / 2.0), Path.Direction.CCW);
            clipPath.close();
        }
        canvas.drawCircle(width / 2.0f, height / 2.0f, Math.min(width / 2.0f, height / 2.0f) + 1.5f, paint);
        // The count is captured before save so that restoreToCount below drops the clip and the
        // filter. Later drawing by the parent is then not clipped.
        int saveCount = canvas.getSaveCount();
        canvas.save();
        canvas.setDrawFilter(drawFilter);
        canvas.clipPath(clipPath);
        canvas.setDrawFilter(drawFilter);
        // The white fill inside the clip shows through any transparent parts of the image.
        canvas.drawColor(0xFFFFFFFF);
        super.onDraw(canvas);
        canvas.restoreToCount(saveCount);
    }
}
