/*
 * Reports every scroll-position change to one optional listener before the normal handling runs.
 */
package uhuh.ugc.shark.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class HorizontalScrollViewExt extends HorizontalScrollView {
    private OnScrollChangedListener listener;

    public HorizontalScrollViewExt(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }
    public HorizontalScrollViewExt(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The listener runs on every scroll change, not only on flings. A later call replaces it and
     * null removes it.
     */
    public void setOnFlingListener(OnScrollChangedListener l) {
        listener = l;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        if (listener != null) {
            // The listener is called before the superclass handles the change.
            listener.onScrolled(l,t,oldl,oldt);
        }
        super.onScrollChanged(l, t, oldl, oldt);
    }

    public interface OnScrollChangedListener {
        void onScrolled(int l, int t, int oldl, int oldt);
    }
}
