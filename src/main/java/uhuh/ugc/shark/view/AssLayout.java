/*
 * Lets the user drag its item children with a ViewDragHelper, clamped so each item's content text
 * view stays inside the layout, and records each child's final position in a map keyed by the
 * child's hash code. During a drag the new left and top are written straight into the child's
 * layout params through reflection, and on release all four bounds are read back the same way.
 * Touches given to onTouchEvent go to a GestureDetector. A down that hits neither a delete button
 * nor an item's content resets the editor's items, clears the selection and hides the edit panel.
 * That path uses editController with no null check, so setEditController has to run before the
 * first tap on empty space.
 */
package uhuh.ugc.shark.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

import java.lang.reflect.Field;
import java.util.HashMap;

import ugc.shark.UgcEditor;

public class AssLayout extends RelativeLayout {

    /**
     * Receives every event passed to onTouchEvent. It is built in initGestureDetector before the
     * drag helper is created.
     */
    GestureDetector gestureDetector;
    private ViewDragHelper dragHelper;
    private UgcEditor editController;
    /**
     * Read by tryCaptureView, so false stops every child from being captured. setEnableDrag also
     * changes the enabled state of the current children.
     */
    private boolean dragEnabled = true;
    /**
     * Keyed by child hashCode, each value is {left, top, right, bottom} read from the child's
     * layout params on release. removeItem drops one entry and clearSavedPositions drops them all.
     */
    private HashMap<Integer, int[]> savedPositions = new HashMap<>();

    public AssLayout(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Only this constructor does the setup, and the other two chain into it, so every instance
        // gets a gesture detector and a drag helper.
        initDragHelper();
    }

    public AssLayout(@NonNull Context context) {
        this(context, null);
    }
    public AssLayout(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void clearSavedPositions() {
        if (savedPositions.size() > 0) {
            savedPositions.clear();
        }
    }

    ///////////////////////////////////////////////////////////////////////////
    // interactive interfaces
    ///////////////////////////////////////////////////////////////////////////
    public void setEnableDrag(boolean enable) {
        dragEnabled = enable;
        // Only the children present now are changed; children added later keep their own enabled
        // state.
        int c = getChildCount();
        for (int i=0;i<c;++i) {
            getChildAt(i).setEnabled(enable);
        }
    }

    public void setEditController(UgcEditor editController) {
        this.editController = editController;
    }

    private void initDragHelper() {
        initGestureDetector();
        // A sensitivity of 1.0f leaves ViewDragHelper's normal touch slop unchanged.
        dragHelper = ViewDragHelper.create(this, 1.0f, new ViewDragHelper.Callback() {
            @Override
            public boolean tryCaptureView(View child, int pointerId) {
                // Any child can be captured by any pointer whenever dragging is on.
                return dragEnabled;
            }

            @Override
            public int clampViewPositionHorizontal(View child, int left, int dx) {
                int w = 0;

                if (child instanceof AssItemLayout) {
                    View tx = ((AssItemLayout)child).getContentTx();
                    // For an item, w is the content's left padding plus its left margin plus 12,
                    // and the bound below uses the content's width instead of the item's. Example:
                    // padding 10, margin 20, content 300 wide, layout 1080 wide gives w = 42, a
                    // left bound of -42 and a right bound of 1080 - 300 - 42 = 738. The content
                    // therefore spans 780..1080 at the right edge. Other children get w = 0, a
                    // bound of 0..(layout width - child width).
                    w = tx.getPaddingLeft() + ((LayoutParams)tx.getLayoutParams()).leftMargin + 12;
                    child = ((AssItemLayout)child).getContentTx();
                }
                final int leftBound = Math.abs(w) * -1;
                final int rightBound = AssLayout.this.getMeasuredWidth() - child.getMeasuredWidth() - Math.abs(w);
                if (left < leftBound) {
                    left = leftBound;
                } else if (left > rightBound) {
                    left = rightBound;
                }
                return left;
            }

            @Override
            public int clampViewPositionVertical(View child, int top, int dy) {
                int h = 0;
                if (child instanceof AssItemLayout) {
                    View tx = ((AssItemLayout) child).getContentTx();
                    // Same rule vertically: h is the content's top padding plus its top margin
                    // plus 12. The item may rise h pixels above the top, and its content's bottom
                    // stops at the layout's bottom.
                    h = tx.getPaddingTop() + ((LayoutParams) tx.getLayoutParams()).topMargin + 12;
                    child = ((AssItemLayout) child).getContentTx();
                }
                final int topBound = Math.abs(h) * -1;
                final int bottomBound = AssLayout.this.getMeasuredHeight() - child.getMeasuredHeight() - Math.abs(h);
                if (top < topBound) {
                    top = topBound;
                } else if (top > bottomBound) {
                    top = bottomBound;
                }
                return top;
            }

            @Override
            public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
                LayoutParams lpms = (LayoutParams) changedView.getLayoutParams();
                // Only des[0] and des[1] are filled and only they are written, so right and bottom
                // in the params stay as they were.
                int[] des = new int[4];
                des[0] = left;
                des[1] = top;
                setLayoutBounds(lpms, des);
            }

            @Override
            public void onViewReleased(View releasedChild, float xvel, float yvel) {
                LayoutParams lpms = (LayoutParams) releasedChild.getLayoutParams();
                int[] des = new int[4];
                // All four bounds are read from the params and stored for this child, replacing
                // any earlier entry on each release.
                readLayoutBounds(lpms, des);
                int hk = releasedChild.hashCode();
                savedPositions.put(hk, des);
            }
        });
    }

    public void removeItem(View child) {
        // The saved entry is dropped before the view is detached, so a re-added view starts with
        // no saved position.
        if (savedPositions.containsKey(child.hashCode())) {
            savedPositions.remove(child.hashCode());
        }
        removeView(child);
    }

    // writes the hidden layout position fields of the params via reflection
    private void setLayoutBounds(LayoutParams lpms, int[] des) {
        // getDeclaredField looks only at fields declared by the params' own runtime class. Any
        // lookup or access failure is printed and the params are left unchanged from that point
        // on.
        try {
            Field left = lpms.getClass().getDeclaredField("mLeft");
            left.setAccessible(true);
            left.set(lpms, des[0]);

            Field top = lpms.getClass().getDeclaredField("mTop");
            top.setAccessible(true);
            top.set(lpms, des[1]);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Fills des in the order left, top, right, bottom. If a lookup fails, that slot and every
     * later one keep their previous values, which are zeros for a freshly made array.
     */
    private void readLayoutBounds(LayoutParams lpms, int[] des) {
        try {
            Field left = lpms.getClass().getDeclaredField("mLeft");
            left.setAccessible(true);
            des[0] = (int) left.get(lpms);

            Field top = lpms.getClass().getDeclaredField("mTop");
            top.setAccessible(true);
            des[1] = (int) top.get(lpms);

            Field right = lpms.getClass().getDeclaredField("mRight");
            right.setAccessible(true);
            des[2] = (int) right.get(lpms);

            Field bot = lpms.getClass().getDeclaredField("mBottom");
            bot.setAccessible(true);
            des[3] = (int) bot.get(lpms);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // When onDown returns false the down is reported as unhandled, so later events of that
        // gesture are not sent to this layout.
        return gestureDetector.onTouchEvent(event);
    }

    /**
     * Does nothing when no editor controller has been set.
     */
    public void notifyItemSelected(AssItemLayout v) {
        if (editController != null) {
            editController.selectAssItem(v);
        }
    }

    /**
     * Removal goes through the controller's uploader and is skipped when no controller has been
     * set.
     */
    public void notifyItemRemoved(AssItemLayout removed) {
        if (editController != null) {
            editController.getUploader().removeItem(removed);
        }
    }

    private void initGestureDetector() {
        gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                // The delete button is tested first, so a tap on it is left to the item even where
                // the button lies outside the content's hit area.
                if (findDeleteButtonAt(e) != null) {
                    return false;
                }
                AssItemLayout item = findItemAt(e);
                if (item != null) {
                    return false;
                } else {
                    // A tap on empty space resets the items, clears the selection and hides the
                    // edit panel. Returning true makes the layout consume the gesture.
                    editController.getUploader().resetItems();
                    editController.getUploader().setItemSelected(null, true);
                    editController.getUploader().hideEditPanelIfShown();
                    return true;
                }
            }
        });
    }

    /**
     * Every child is cast to AssItemLayout, so this expects no other child types. The hit area is
     * the content view in layout coordinates, shifted 40 px right and down and widened by 20 px.
     * Example: item at (100,200), content at (10,10) sized 200x50 gives (150,250)-(370,320). The
     * first visible match in child order is returned.
     */
    private AssItemLayout findItemAt(MotionEvent event) {
        Rect rect = new Rect();
        View child;
        int l, t, w, h;
        for (int i=0,c=getChildCount();i<c;++i) {
            AssItemLayout item = (AssItemLayout) getChildAt(i);
            if (item.getVisibility() != View.VISIBLE) {
                continue;
            }
            child = item.getContentTx();
            l = (int) (item.getX() + child.getX()) + 40;
            t = (int) (item.getY() + child.getY()) + 40;
            w = l + child.getWidth() + 20;
            h = t + child.getHeight() + 20;
            rect.set(l,t,w,h);
            if (rect.contains((int)event.getX(), (int)event.getY())) {
                return item;
            }
        }
        return null;
    }

    /**
     * Children that are not AssItemLayout and invisible items are skipped. The hit area starts at
     * the delete view's corner in layout coordinates and reaches 20 px past its width and height.
     */
    private AssItemLayout findDeleteButtonAt(MotionEvent event) {
        Rect rect = new Rect();
        View child;
        int l, t, w, h;
        for (int i=0,c=getChildCount();i<c;++i) {
            if (!(getChildAt(i) instanceof AssItemLayout)) {
                continue;
            }
            AssItemLayout item = (AssItemLayout) getChildAt(i);
            if (item.getVisibility() != View.VISIBLE) {
                continue;
            }
            child = item.getDel();
            l = (int) (item.getX() + child.getX());
            t = (int) (item.getY() + child.getY());
            w = l + child.getWidth() + 20;
            h = t + child.getHeight() + 20;
            rect.set(l,t,w,h);
            if (rect.contains((int)event.getX(), (int)event.getY())) {
                return item;
            }
        }
        return null;
    }
}
