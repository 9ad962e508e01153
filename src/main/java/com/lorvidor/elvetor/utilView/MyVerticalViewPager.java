package com.lorvidor.elvetor.utilView;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

/**
 * A ViewPager that pages up and down: the pages are laid out as usual and moved by a transformer,
 * and touches are handed to the pager with x and y swapped. Swiping can be switched off.
 */
public class MyVerticalViewPager extends ViewPager {
    private boolean isScrolled = true;

    public MyVerticalViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    private void init() {
        setPageTransformer(true, new VerticalPageTransformer());
        setOverScrollMode(OVER_SCROLL_NEVER);
    }

    public void setIsScrolled(boolean isScrolled) {
        this.isScrolled = isScrolled;
    }

    public void scrollToPage(int page, boolean smoothScroll) {
        setCurrentItem(page, smoothScroll);
    }

    private MotionEvent swapXY(MotionEvent ev) {
        float width = getWidth();
        float height = getHeight();
        if (width > 0 && height > 0) {
            ev.setLocation((ev.getY() / height) * width, (ev.getX() / width) * height);
        }
        return ev;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (!isScrolled) {
            return false;
        }
        boolean intercepted = super.onInterceptTouchEvent(swapXY(ev));
        swapXY(ev);
        return intercepted;
    }

    /** The drag that the pager sees is an up or down one, which a sideways pager in its page doesn't take. */
    @Override
    protected boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!isScrolled) {
            return false;
        }
        return super.onTouchEvent(swapXY(ev));
    }

    private static class VerticalPageTransformer implements ViewPager.PageTransformer {
        @Override
        public void transformPage(View view, float position) {
            if (position < -1 || position > 1) {
                view.setAlpha(0);
            } else {
                view.setAlpha(1);
                // Undo the horizontal slide and move the page by its height instead.
                view.setTranslationX(view.getWidth() * -position);
                view.setTranslationY(position * view.getHeight());
            }
        }
    }
}
