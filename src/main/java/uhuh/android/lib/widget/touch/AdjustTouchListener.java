package uhuh.android.lib.widget.touch;

import android.view.MotionEvent;
import android.view.View;

/**
 * Set on a corner handle: dragging the handle scales the target view about its centre, by how far
 * the finger is from that centre compared with where it went down.
 */
public class AdjustTouchListener implements View.OnTouchListener {

    private final View target;
    private float downDistance;
    private float downScale;

    public AdjustTouchListener(View target) {
        this.target = target;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downDistance = distanceToCentre(event);
                downScale = target.getScaleX();
                break;
            case MotionEvent.ACTION_MOVE:
                if (downDistance > 0) {
                    float scale = downScale * distanceToCentre(event) / downDistance;
                    target.setScaleX(scale);
                    target.setScaleY(scale);
                }
                break;
            default:
                break;
        }
        return true;
    }

    private float distanceToCentre(MotionEvent event) {
        // The view scales about its centre, so the centre stays at x + width / 2 in its parent.
        int[] loc = new int[2];
        ((View) target.getParent()).getLocationOnScreen(loc);
        float cx = loc[0] + target.getX() + target.getWidth() / 2f;
        float cy = loc[1] + target.getY() + target.getHeight() / 2f;
        return (float) Math.hypot(event.getRawX() - cx, event.getRawY() - cy);
    }
}
