/*
 * Builds a draggable overlay icon that toggles a stored debug flag. The constructor inflates the
 * layout, reads "debug_mode" from the "SETTING" preferences and picks the icon image to match.
 * show must run before any touch, because it creates the layoutParams that the touch listener
 * moves and passes to WindowHelper. A drag offsets the window from posX and posY, which are saved
 * on release. A release close to the press point flips the flag in this object, in Constants and
 * in the preferences.
 */
package com.lorvidor.elvetor.debug;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.PixelFormat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.util.Constants;
import com.lorvidor.elvetor.utilView.ToastUtil;

public class FloatingView extends FrameLayout {
    /**
     * Raw screen coordinates of the last press, used both as the origin of the drag offset and for
     * the tap test.
     */
    private int downRawX;
    private int downRawY;
    /**
     * Window position when the current drag began; show resets it and each release updates it.
     */
    int posX;
    int posY;
    private WindowManager.LayoutParams layoutParams;
    private Context appContext;
    private View contentView;
    private ImageView imageView;
    boolean debugMode;
    private WindowHelper windowHelper;
    /**
     * Distance in pixels, scaled by the system, below which a press and release count as a tap
     * rather than a drag.
     */
    int touchSlop;
    SharedPreferences prefs;

    public FloatingView(Context context) {
        super(context);
        appContext = context.getApplicationContext();
        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        LayoutInflater inflater = LayoutInflater.from(context);
        prefs = context.getSharedPreferences("SETTING", Context.MODE_PRIVATE);
        debugMode = getDebugMode();
        contentView = inflater.inflate(R.layout.floating_view, null);
        imageView = (ImageView) contentView.findViewById(R.id.imageview);
        if (debugMode) {
            imageView.setImageResource(R.drawable.video_empty_melon);
        } else {
            imageView.setImageResource(R.drawable.ugc_close);
        }
        imageView.setOnTouchListener(touchListener);
        windowHelper = WindowHelper.getInstance(appContext);
    }

    private boolean getDebugMode() {
        return prefs.getBoolean("debug_mode", false);
    }

    private void setDebugMode(boolean debugMode) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putBoolean("debug_mode", debugMode);
        // commit writes synchronously on the calling thread, here the touch handler, and returns
        // only after the value is stored.
        editor.commit();
    }

    private OnTouchListener touchListener = new OnTouchListener() {
        @Override
        public boolean onTouch(View v, MotionEvent event) {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    downRawX = (int) event.getRawX();
                    downRawY = (int) event.getRawY();
                    break;
                case MotionEvent.ACTION_MOVE:
                    // The new position is the drag start plus how far the finger has moved; e.g.
                    // with posX 0, a press at raw x 100 and a move to 160, x becomes 60.
                    layoutParams.x = posX + (int) event.getRawX() - downRawX;
                    layoutParams.y = posY + (int) event.getRawY() - downRawY;
                    windowHelper.updateView(contentView, layoutParams);

                    break;
                case MotionEvent.ACTION_UP:
                    // Saving the position makes the next drag start from where this one ended
                    // instead of jumping back to the old spot.
                    posX = layoutParams.x;
                    posY = layoutParams.y;
                    // A release within the touch slop counts as a tap and toggles debug mode
                    if (Math.abs(event.getRawX() - downRawX) < touchSlop
                            && Math.abs(event.getRawY() - downRawY) < touchSlop) {

                        if (debugMode) {
                            ToastUtil.showToast(getContext(), "切换下一个视频隐藏debug信息");
                            imageView.setImageResource(R.drawable.ugc_close);
                        } else {
                            ToastUtil.showToast(getContext(), "切换下一个视频显示debug信息");
                            imageView.setImageResource(R.drawable.video_empty_melon);
                        }
                        // The flip comes after the image switch, so the branch above reads the old
                        // value: when the flag was true, the icon changes to the off image.
                        debugMode = !debugMode;
                        Constants.debugMode = debugMode;
                        setDebugMode(debugMode);
                        windowHelper.updateView(contentView, layoutParams);

                    }
                    break;
            }

            // Returning true consumes every event, which keeps MOVE and UP events coming to this
            // listener after the DOWN.
            return true;
        }
    };

    public void show(){
        // A new LayoutParams is built on each show, placing the window at x 0 and y 150 from the
        // top-left corner and resetting the drag origin to match.
        layoutParams = new WindowManager.LayoutParams();
        layoutParams.gravity = Gravity.TOP | Gravity.LEFT;
        layoutParams.x = 0;
        layoutParams.y = 150;
        posX = layoutParams.x;
        posY = layoutParams.y;
        // A system alert window is drawn above other apps, so the overlay stays visible outside
        // this app's activities.
        layoutParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_ALERT;
        layoutParams.format = PixelFormat.RGBA_8888;
        // Not focusable and not touch modal, so key input and touches outside the icon pass to the
        // windows underneath.
        layoutParams.flags = WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE
                | WindowManager.LayoutParams.FLAG_NOT_TOUCH_MODAL
                | WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN
                | WindowManager.LayoutParams.FLAG_LAYOUT_INSET_DECOR
                | WindowManager.LayoutParams.FLAG_WATCH_OUTSIDE_TOUCH;
        layoutParams.width = WindowManager.LayoutParams.WRAP_CONTENT;
        layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;

        windowHelper.addView(contentView, layoutParams);
    }

    public void hide(){
        // Removal goes through WindowHelper, which catches the error if the view is not attached
        // at that moment.
        windowHelper.removeView(contentView);
    }
}
