/*
 * A VideoView that passes measuring unchanged to VideoView. It adds getters that return six
 * private int fields, named for a size and four edges.
 */
package com.lorvidor.elvetor.utilView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

public class VideoViewMeasure extends VideoView {

    private int mWidth;
    private int mHeight;
    private int mLeft;
    private int mTop;
    private int mRight;
    private int mBottom;

    public VideoViewMeasure(Context context){
        super(context);
    }

    public VideoViewMeasure(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    public VideoViewMeasure(Context context, AttributeSet attrs, int defStyle){
        super(context, attrs, defStyle);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // The override adds no behavior, so measurement is entirely VideoView's.
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    public int getmWidth() {
        return mWidth;
    }

    public int getmHeight() {
        return mHeight;
    }

    public int getmLeft() {
        return mLeft;
    }

    public int getmTop() {
        return mTop;
    }

    public int getmRight() {
        return mRight;
    }

    public int getmBottom() {
        return mBottom;
    }

}
