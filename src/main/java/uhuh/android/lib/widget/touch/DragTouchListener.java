package uhuh.android.lib.widget.touch;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * Moves the touched view with the finger, kept inside the container's bounds. A touch that does
 * not move past the touch slop counts as a click on the view.
 */
public class DragTouchListener implements View.OnTouchListener {

    private final View container;
    private float downX;
    private float downY;
    private float startX;
    private float startY;
    private boolean dragging;

    public DragTouchListener(View container) {
        this.container = container;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = event.getRawX();
                downY = event.getRawY();
                startX = v.getX();
                startY = v.getY();
                dragging = false;
                break;
            case MotionEvent.ACTION_MOVE:
                float dx = event.getRawX() - downX;
                float dy = event.getRawY() - downY;
                int slop = ViewConfiguration.get(v.getContext()).getScaledTouchSlop();
                if (!dragging && (Math.abs(dx) > slop || Math.abs(dy) > slop)) {
                    dragging = true;
                }
                if (dragging) {
                    float x = Math.max(0, Math.min(startX + dx, container.getWidth() - v.getWidth()));
                    float y = Math.max(0, Math.min(startY + dy, container.getHeight() - v.getHeight()));
                    v.setX(x);
                    v.setY(y);
                }
                break;
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    v.performClick();
                }
                break;
            default:
                break;
        }
        return true;
    }
}
