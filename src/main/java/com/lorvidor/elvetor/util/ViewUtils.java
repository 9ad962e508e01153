/*
 * Helpers for building views: enlarging a child's touch area through its parent's TouchDelegate, a
 * bold white shadowed text view, dp-to-pixel conversion and a query of whether notifications are
 * enabled.
 */
package com.lorvidor.elvetor.util;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.os.Build;
import android.support.v4.app.NotificationManagerCompat;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.TouchDelegate;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lorvidor.elvetor.util.Constants.PanelState;

@Deprecated
public class ViewUtils {
    public static void expandTouchArea(final View view) {
        final ViewGroup parent = (ViewGroup) view.getParent();
        // Posted to the parent so the hit rectangle is read after layout, when it has its real
        // size. Grows the area by 100 raw pixels on each side, not dp. A parent holds a single
        // TouchDelegate, so expanding a second child of the same parent replaces the first.
        parent.post(new Runnable() {
            @Override
            public void run() {
                Rect bounds = new Rect();
                // 获取子元素所占区域
                view.getHitRect(bounds);
                bounds.left -= 100;
                bounds.top -= 100;
                bounds.bottom += 100;
                bounds.right += 100;
                // 设置触摸代理
                parent.setTouchDelegate(
                        new TouchDelegate(bounds, view));
            }
        });
    }

    public static void expandTouchAreaTop(final View view) {
        final ViewGroup parent = (ViewGroup) view.getParent();
        parent.post(new Runnable() {
            @Override
            public void run() {
                Rect bounds = new Rect();
                // 获取子元素所占区域
                view.getHitRect(bounds);
                // Extends only the top edge, by 60 raw pixels.
                bounds.top -= 60;
                // 设置触摸代理
                parent.setTouchDelegate(
                        new TouchDelegate(bounds, view));
            }
        });
    }

    public static TextView createShadowTextView(Context context) {
        TextView textView = new TextView(context);
        textView.setGravity(Gravity.LEFT);
        Typeface typeface = android.graphics.Typeface.defaultFromStyle(Typeface.BOLD);
        textView.setTypeface(typeface);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 26);
        // Shadow radius and downward offset are both 1 dp, in translucent black; the text is
        // white, bold and 26 sp.
        textView.setShadowLayer(dpToPx(context, 1), 0, dpToPx(context, 1), 0x5c000000);
        textView.setTextColor(0xffffffff);
        return textView;
    }



    /**
     * Same as expandTouchArea with a caller-chosen margin in pixels on all four sides; the parent
     * is cast only to View, where setTouchDelegate is declared.
     */
    public static void expandTouchAreaBy(final View view, final int margin) {
        final View parent = (View) view.getParent();
        parent.post(new Runnable() {
            @Override
            public void run() {
                Rect bounds = new Rect();
                // 获取子元素所占区域
                view.getHitRect(bounds);
                bounds.top -= margin;
                bounds.bottom += margin;
                bounds.left -= margin;
                bounds.right += margin;
                // 设置触摸代理
                parent.setTouchDelegate(
                        new TouchDelegate(bounds, view));
            }
        });
    }

    public static int dpToPx(Context context, float value) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before the cast rounds positive values to the nearest pixel: 1 dp at density
        // 2.75 gives 3.25, so 3 px.
        return (int) (value * scale + 0.5f);
    }



    /**
     * 获取设备的通知状态.
     *
     * @return 设备通知状态
     */
    public static PanelState getNotificationStatus(Context context) {
        PanelState s = PanelState.Unknown;
        // Below API 19 the status stays Unknown without a query.
        if(Build.VERSION.SDK_INT >= 19) {
            NotificationManagerCompat manager = NotificationManagerCompat.from(context);
            boolean isOpened = manager.areNotificationsEnabled();
            // Open or Close reflects whether notifications are enabled for this app.
            s = isOpened ? PanelState.Open : PanelState.Close;
        }
        return s;
    }

}
