/*
 * Hosts overlay views keyed by id above video playback, keeps at most one of them selected, and
 * turns touches into selection, dragging, resizing and keyboard control. onInterceptTouchEvent
 * hit-tests the selected view and sets touchState. onTouchEvent reads that state and either passes
 * the event to the ViewDragHelper or resizes the selected view itself. The drag callback captures
 * only a view whose model's time range contains the player's current position, and on release it
 * writes the new position into the view's margins. Selection lives in selectedId and selectedView,
 * which the select and deselect helpers change together, most of them telling the ChickenListener.
 */
package com.tormelix.yhtool.ugcsource.videomixturehandlepart.view.canvas;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;
import android.support.v4.view.ViewCompat;
import android.support.v4.widget.ViewDragHelper;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.RelativeLayout;

import com.tormelix.other.util.Logger;
import com.tormelix.yhtool.ugcsource.model.core.Model;
import com.tormelix.yhtool.ugcsource.overlay.VideoPlayerManager;
import com.tormelix.yhtool.ugcsource.videomixturehandlepart.view.track.ChickenListener;
import com.tormelix.yhtool.ugcsource.videomixturehandlepart.view.canvasview.MixtureView;
import com.tormelix.yhtool.ugcsource.videomixturehandlepart.view.canvasview.MixtureViewSubtitleImpl;

import java.util.HashMap;

public class MixtureCanvasViewImpl extends MixtureCanvasView {

    /**
     * Overlay views by id. The lookup and selection helpers scan this map, and removeViewInternal
     * drops entries from it.
     */
    protected HashMap<Integer, MixtureView> views = new HashMap<>();

    /**
     * -1 means nothing is selected. The helpers clear it together with selectedView.
     */
    protected int selectedId = -1;
    protected MixtureView selectedView;

    protected ViewDragHelper dragHelper;

    public MixtureCanvasViewImpl(Context context) {
        super(context);
        setupView(context);
    }

    public MixtureCanvasViewImpl(Context context, AttributeSet attrs) {
        super(context, attrs);
        setupView(context);
    }

    public MixtureCanvasViewImpl(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setupView(context);
    }

    /**
     * Resets touchState to 4 for each event, then checks the selected view if there is one. A
     * touch outside its hit rect hides the keyboard, clears the selection and lets the event pass.
     * A hit on the control point (1), the scale area (2) or the body (0) sets touchState and
     * intercepts, so onTouchEvent handles the rest of the gesture. With no selection, the
     * ViewDragHelper decides.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        Logger.log("onInterceptTouchEvent -- " + event.getAction());
        boolean intercepted = false;

        touchState = 4;
        if (selectedView != null) {
            int x = (int) event.getX();
            int y = (int) event.getY();
            Rect viewRect = new Rect();
            selectedView.getHitRect(viewRect);
            if (!viewRect.contains(x,y)) {

                hideSoftInput(selectedView.getContentView());
                this.selectView(null);
                return intercepted;
            }

            int state = selectedView.hitTest(event.getX(), event.getY());

            Logger.log("touchState == " + state);
            if (state == 1) {
                touchState = 1;
                selectViewAt(x, y);
                return true;
            } else if (state == 2) {
                touchState = 2;
                selectViewAt(x, y);
                return true;
            } else if (state == 0) {
                touchState = 0;
                // The result is ignored, but the call feeds the down event to the drag helper so
                // it records where the touch started.
                dragHelper.shouldInterceptTouchEvent(event);
                return true;
            }
        }

        intercepted = dragHelper.shouldInterceptTouchEvent(event);
        return intercepted;
    }


    /**
     * Timestamps of the last down and up events. A gap under 200 ms counts as a tap.
     */
    long downTime = 0;
    long upTime = 0;
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        if (dragHelper == null) {
            return false;
        }

        float x = event.getX();
        float y = event.getY();

        /** 记录手指按下时间 */
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            long downTimes = System.currentTimeMillis();
            downTime = downTimes;

        } else if (event.getAction() == MotionEvent.ACTION_UP) {
            long upTimes = System.currentTimeMillis();
            upTime = upTimes;
            // Example: down at 1000 ms and up at 1150 ms gives 150 < 200, a tap, which focuses a
            // subtitle's EditText and shows the keyboard. A longer press clears that field's focus
            // instead.
            if (upTime - downTime < 200) {
                /** 弹出键盘 */
                if (selectedView != null) {
                    if (selectedView.getContentView() != null) {
                        if (selectedView instanceof MixtureViewSubtitleImpl) {
                            if (!selectedView.getContentView().isFocused()) {
                                ((EditText) selectedView.getContentView()).setCursorVisible(true);
                                selectedView.getContentView().requestFocus();
                            }
                            showSoftInput(selectedView.getContentView());
                        }
                    }
                }
            } else {
                Logger.log("onTouchEvent == 00");
                if (selectedView != null) {
                    if (selectedView.getContentView() != null) {
                        if (selectedView instanceof MixtureViewSubtitleImpl) {
                            Logger.log("onTouchEvent == 01");
                            if (selectedView.getContentView().isFocused()) {
                                selectedView.getContentView().clearFocus();
                            }
                        }
                    }
                }
            }
        }


        /** 判断标识 */
        if (touchState == 0 || touchState == 4) {
            // States 0 and 4 always consume the event and hand it to the drag helper. An event
            // whose coordinates equal movePoint, the last point recorded during a resize, is
            // skipped.
            if (getContext() != null) {
                if (movePoint.x != x || movePoint.y != y) {
                    upPoint = new PointF(x, y);
                    dragHelper.processTouchEvent(event);
                }
            }
            return true;
        }

        if (selectedView == null) return false;
        Logger.log("onTouchEvent == "+ touchState);
        // Masking drops the pointer index bits, so secondary pointer events map to their base
        // action.
        int action = event.getAction() & event.ACTION_MASK;
        switch (action) {
            case MotionEvent.ACTION_DOWN: {
                downPoint.set(x, y);
                lastPoint.set(x, y);
                // selectViewAt selects only when nothing is selected yet. It takes the first view
                // under the point whose model is active at the current playback time.
                selectViewAt((int) x, (int) y);
                if (touchState == 0) return false;

                if (touchState == 1) {
                    hideSoftInput(selectedView.getContentView());
                    // Control point hit: the keyboard is hidden and the listener is told which id
                    // was chosen.
                    listener.onChickenSelected(this, selectedId);
                    return true;
                } else if (touchState == 2) {
                    return true;
                } else if (touchState == 4) {
                    return false;
                }
            } break;
            case MotionEvent.ACTION_UP: {
                Logger.log("ACTION_UP == " + selectedView.getHeight() + "  "  + selectedView.getWidth());
                touchState = 4;
                Logger.log("ACTION_UP == " + selectedView.getHeight() + "  "  + selectedView.getWidth());

            } break;
            case MotionEvent.ACTION_MOVE: {
                // Two-finger moves are consumed without any action.
                if (event.getPointerCount() == 2) {
                    return true;
                } else if (event.getPointerCount() == 1) {

                    if (selectedView == null) return false;

                    if (touchState == 0 || touchState == 4) {
                        return false;
                    }
                    if (touchState == 1) return true;
                    if (touchState == 2) {
                        movePoint = new PointF(x, y);

                        // Distance since the last applied step. A resize happens only once this
                        // exceeds touchSlop, and lastPoint then moves forward, so each step is
                        // measured from the previous one.
                        int dis = (int)distance(lastPoint, movePoint);

                        if (dis > touchSlop) {
                            float deltaX = x - lastPoint.x;
                            float deltaY = y - lastPoint.y;

                            // Any leftward or upward component makes the single-value delta
                            // negative. Example: lastPoint (100,100) and finger at (80,140) give
                            // sqrt(400+1600) ≈ 44.7, cut to 44. That is above a slop of 38, and
                            // since deltaX is -20, dis becomes -44.
                            if (deltaX < 0 || deltaY < 0) {
                                dis = -dis;
                            }

                            /** 设置最后一次按压的点 */
                            lastPoint.set(x, y);

                            // Model type 1 changes width and height by the same signed distance.
                            // Other types use the raw x and y deltas.
                            if (selectedView.getModel() != null && selectedView.getModel().getModelType() == 1) {
                                selectedView.resize(dis, dis);
                            } else {
                                selectedView.resize(deltaX, deltaY);
                            }
                            return true;
                        }
                    }
                }
            } break;
        }

        return true;
    }


    @Override
    protected void setupView(Context context) {
        // setupView runs after the field initialisers, so dragCallback is already set when it is
        // passed here. touchSlop is replaced by the system's scaled slop.
        dragHelper = ViewDragHelper.create(this, dragCallback);
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    /**
     * Drag rules for child views. Positions are left unclamped, and each move and release is
     * reported to the MixtureView.
     */
    private ViewDragHelper.Callback dragCallback = new ViewDragHelper.Callback() {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {
            Logger.log("tryCaptureView == child" + child.toString() + " pointerId " + pointerId);
            // Only a MixtureView whose model is active at the player's current position can be
            // captured, so overlays outside their time range cannot be dragged. Capturing also
            // selects the view.
            if (child instanceof MixtureView) {
                MixtureView targetChild = (MixtureView)child;
                if (targetChild != null) {
                    VideoPlayerManager manager = VideoPlayerManager.getInstance();
                    int currTime = manager.getPosition();
                    Model currModel = targetChild.getModel();
                    if (currModel != null) {
                        double currEnd = currModel.getCurrTimeEnd();
                        double currStart = currModel.getCurrTimeStart();
                        if (currTime >= currStart && currTime <= currEnd) {
                            selectView(targetChild);
                            Logger.log("tryCaptureView == true" + child.toString());
                            refreshLayout();
                            return true;
                        }
                    }
                }
            }
            return false;
        }

        @Override
        public void onViewCaptured(View capturedChild, int activePointerId) {
            super.onViewCaptured(capturedChild, activePointerId);
            Logger.log("onViewCaptured -- " + capturedChild + "  " + activePointerId);
        }

        // Returning the proposed value unchanged lets a view be dragged partly or wholly outside
        // the canvas.
        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            return left;
        }

        @Override
        public int clampViewPositionVertical(View child, int top, int dy) {
            return top;
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {//手指释放的时候回调
            super.onViewReleased(releasedChild, xvel, yvel);
            // The drag helper moves the view by offsetting it. Copying the final left and top into
            // its margins keeps that position on the next layout pass.
            if (releasedChild != null && releasedChild instanceof MixtureView) {
                ((MixtureView)releasedChild).move(releasedChild.getLeft(), releasedChild.getTop());
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) releasedChild.getLayoutParams();
                params.setMargins(releasedChild.getLeft(), releasedChild.getTop(), 0, 0);
                releasedChild.setLayoutParams(params);
            }
        }

        @Override
        public void onViewDragStateChanged(int state) {
            super.onViewDragStateChanged(state);
            Logger.log("拖拽状态发生了change...  " + state);
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            super.onViewPositionChanged(changedView, left, top, dx, dy);
            // Tells the view its position on every drag step, not only on release.
            if (changedView != null && changedView instanceof MixtureView) {
                ((MixtureView)changedView).move(changedView.getLeft(), changedView.getTop());
            }
        }
    };



    @Override
    public void computeScroll() {
        super.computeScroll();
        // Continues any settle animation started by the drag helper, asking for another frame
        // while it runs.
        if (dragHelper.continueSettling(true)) {
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    @Override
    protected MixtureView getTrackView(int id) {
        // Selects the view stored under id and returns it. Any previous selection is released
        // first, with listener callbacks. An unknown id leaves nothing selected and returns null.
        // Asking for the already selected id returns it with no callbacks.
        if (id != selectedId) {
            if (selectedView != null) {
                selectedView.setSelectionState(false);
                listener.onChickenReleased(this, selectedId);
                selectedView = null;
                selectedId = -1;
            }
            for (Integer _id : views.keySet()) {
                MixtureView value = views.get(_id);
                // Comparing an Integer with an int unboxes it, so ids are compared by value.
                if (value != null && _id == id) {
                    selectedView = value;
                    selectedId = id;
                    selectedView.setSelectionState(true);
                    listener.onChickenPressed(this, selectedId);
                    break;
                }
            }
            return selectedView;
        } else {
            return selectedView;
        }
    }

    /**
     * Same selection change as getTrackView but without listener callbacks.
     */
    private void selectIdInternal(int id) {
        if (id != selectedId) {
            if (selectedView != null) {
                selectedView.setSelectionState(false);
                selectedView = null;
                selectedId = -1;
            }
            for (Integer _id : views.keySet()) {
                MixtureView value = views.get(_id);
                if (value != null && _id == id) {
                    selectedView = value;
                    selectedId = id;
                    selectedView.setSelectionState(true);
                    break;
                }
            }
        }
    }

    /**
     * Clears the selection only when id is the selected one, with no callbacks.
     */
    private void deselectIdInternal(int id) {
        if (id == selectedId) {
            if (selectedView != null) {
                selectedView.setSelectionState(false);
                selectedView = null;
                selectedId = -1;
            }
        }
    }

    private void deselectView() {
        if (selectedView != null) {
            selectedView.setSelectionState(false);
            selectedView = null;
            selectedId = -1;
        }
    }

    /**
     * Selects by view instance rather than by id and returns the new selection. Passing null, or a
     * view not in the map, releases the current selection and leaves nothing selected.
     */
    public MixtureView selectView(MixtureView especialView) {
        if (selectedView != especialView) {
            if (selectedView != null) {
                selectedView.setSelectionState(false);
                listener.onChickenReleased(this, selectedId);
                selectedView = null;
                selectedId = -1;
            }

            for (Integer _id : views.keySet()) {
                MixtureView value = views.get(_id);
                if (value != null && value == especialView) {
                    selectedView = value;
                    selectedId = _id;
                    selectedView.setSelectionState(true);
                    listener.onChickenPressed(this, selectedId);
                    break;
                }
            }
            return selectedView;
        } else {
            return selectedView;
        }
    }

    @Override
    protected MixtureView getOverlayView(int id) {
        // Looks up a view without changing the selection. The selected id is answered from
        // selectedView directly.
        if (id != selectedId) {
            MixtureView ret = null;
            for (Integer _id : views.keySet()) {
                MixtureView value = views.get(_id);
                if (value != null && _id == id) {
                    ret = value;
                    break;
                }
            }
            return ret;
        } else {
            return selectedView;
        }
    }

    /**
     * Last finger position recorded during a resize move. The drag branch of onTouchEvent compares
     * incoming points against it.
     */
    PointF movePoint = new PointF();
    /**
     * Empty here, although tryCaptureView calls it after each capture.
     */
    @Override
    protected void refreshLayout() {
    }

    /**
     * Set to the position of each event that the drag branch passes to the helper.
     */
    PointF upPoint = new PointF();

    /**
     * Returns the current selected id. It searches only when nothing is selected, so an existing
     * selection is never replaced. A view qualifies if its model is active at the player position
     * and its hit rect contains the point. Example: a model spanning 0–5000 at position 6000 is
     * skipped even when touched. With no match, the result stays -1.
     */
    private int selectViewAt(int x, int y) {
        if (selectedView == null) {
            for (Integer id : views.keySet()) {
                MixtureView value = views.get(id);
                if (value != null) {
                    Rect viewRect = new Rect();
                    value.getHitRect(viewRect);
                    Model currModel = value.getModel();
                    int currTime = VideoPlayerManager.getInstance().getPosition();
                    if (currModel != null && currTime >= currModel.getCurrTimeStart() && currTime <= currModel.getCurrTimeEnd()) {
                        if (viewRect.contains(x,y)) {
                            selectedView = value;
                            selectedId = id;
                            selectedView.setSelectionState(true);
                            listener.onChickenPressed(this, selectedId);
                            return selectedId;
                        }
                    }
                }
            }
            return selectedId;
        } else {
            return selectedId;
        }

    }

    /**
     * Expects selectedView to already be the view for id, as subclasses set it before calling
     * this.
     */
    protected void attachView(int id) {
        selectedView.bringToFront();
        addView(selectedView);
    }

    protected int touchState = 0;		//触摸状态: 0 拖动, 1 控制点, 2 缩放, 4 释放
    int touchSlop = 38;		//触发移动事件的最小距离
    protected PointF downPoint = new PointF();
    protected PointF lastPoint = new PointF();
    /**
     * Example: ids 3 and 5 are stored and 5 is selected. Removing 5 leaves selectedId at -1 and
     * only view 3 in the map and layout.
     */
    int touchMode = 1;

    /**
     * If the removed view is selected, the selection is cleared without listener callbacks. The
     * view is then dropped from the map and from the layout.
     */
    private void removeViewInternal(int id) {
        MixtureView tmp = getOverlayView(id);
        if (tmp != null) {
            if (tmp == selectedView) {
                selectedView = null;
                selectedId = -1;
            }
            views.remove(id);
            removeView(tmp);
        }
    }

    /**
     * Straight-line distance between the two points.
     */
    private float distance(PointF downPoint, PointF movePoint) {
        float dx = downPoint.x - movePoint.x;
        float dy = downPoint.y - movePoint.y;
        dx = dx * dx;
        dy = dy * dy;
        float dist = (float)Math.sqrt(dx + dy);
        return dist;
    }

    @Override
    public void showModel(int id) {
        attachView(id);
    }

    @Override
    public void hideModel(int id) {
        removeViewInternal(id);
    }

    /**
     * Reports 0 for the selected id and 4 for any other id, the same codes touchState uses for
     * drag and release.
     */
    @Override
    public int getModelState(int id) {
        int ret = 4;
        if (id == selectedId) {
            ret = 0;
        }
        return ret;
    }

    private ChickenListener listener;
    @Override
    public void setOnChikenListener(final ChickenListener listener) {
        this.listener = listener;
    }

    /**
     * Compares id with the selected model's start and end times. When id falls outside [start,
     * end], the selection is released through selectView(null), which notifies the listener.
     * Example: for a model spanning 2000–5000, id 6000 deselects it and 3000 keeps it.
     */
    @Override
    public void selectModel(int id) {
        if (selectedView != null) {
            Model model = selectedView.getModel();
            if (model != null) {
                double start = model.getCurrTimeStart();
                double end = model.getCurrTimeEnd();
                if (!(id >= start && id <= end)) {
                    selectView(null);
                }
            }

        }
    }

    /**
     * Silently selects id unless it is already selected.
     */
    @Override
    public void setModelFlag(int id) {
        int state = getModelState(id);
        if (state != 0) {
            selectIdInternal(id);
        }
    }

    @Override
    public void highlightModel(int id) {
        int state = getModelState(id);
        if (state == 0) {
            deselectIdInternal(id);
        }
    }

    @Override
    public void clear() {
        deselectView();
    }

    /**
     * Focuses the view, then shows the keyboard 200 ms later through the view's message queue. A
     * null view or context does nothing.
     */
    public static void showSoftInput(final View v) {
        if (v == null) return;
        if (v.getContext() == null) return;
        final InputMethodManager imm = (InputMethodManager) v.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        v.requestFocus();
        v.postDelayed(new Runnable() {
            @Override
            public void run() {
                imm.showSoftInput(v, InputMethodManager.SHOW_FORCED);
            }
        }, 200);
    }

    /**
     * Hides the keyboard using the view's window token. A null view or context does nothing.
     */
    public static void hideSoftInput(View view) {
        if (view == null) return;
        if (view.getContext() == null) return;
        InputMethodManager imm = (InputMethodManager) view.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(view.getWindowToken(), 0); //隐藏键盘
    }

    /**
     * Height of the soft navigation bar, found as the real display height minus the usable height.
     * getRealMetrics needs API 17, and the context must be an Activity. Example: real 1920 and
     * usable 1794 give 126, and equal heights give 0.
     */
    @TargetApi(17)
    private int getSoftButtonsBarHeight() {
        DisplayMetrics metrics = new DisplayMetrics();
        //这个方法获取可能不是真实屏幕的高度
        ((Activity) getContext()).getWindowManager().getDefaultDisplay().getMetrics(metrics);
        int usableHeight = metrics.heightPixels;
        //获取当前屏幕的真实高度
        ((Activity) getContext()).getWindowManager().getDefaultDisplay().getRealMetrics(metrics);
        int realHeight = metrics.heightPixels;
        if (realHeight > usableHeight) {
            return realHeight - usableHeight;
        } else {
            return 0;
        }
    }

    public int getCurrentId() {
        return selectedId;
    }

    /**
     * Sets only the id. selectedView and the views' selection states are left as they are.
     */
    public void setCurrentId(int selectedId) {
        this.selectedId = selectedId;
    }
}
