/*
 * Wraps the system WindowManager in one shared instance whose add, remove and update calls catch
 * any exception, print it and return success as a boolean instead of throwing.
 */
package com.lorvidor.elvetor.debug;

import android.content.Context;
import android.view.View;
import android.view.WindowManager;

public class WindowHelper {
    private WindowManager windowManager;
    private Context context;

    private static WindowHelper instance;
    /**
     * The context from the first call is kept; later calls get the same instance whatever context
     * they pass, which is why FloatingView passes the application context.
     */
    public static WindowHelper getInstance(Context context) {
        if (instance == null) {
            instance = new WindowHelper(context);
        }
        return instance;
    }

    private WindowHelper(Context context) {
        this.context = context;
        windowManager = (WindowManager) this.context.getSystemService(Context.WINDOW_SERVICE);
    }

    protected boolean addView(View view,
                              WindowManager.LayoutParams para) {
        boolean b = false;
        try {
            // Returns true only if the WindowManager call completed; a failure, such as adding a
            // view that is already attached, comes back as false.
            windowManager.addView(view, para);
            b = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return b;
    }

    protected boolean removeView(View view) {
        boolean b = false;
        try {
            windowManager.removeView(view);
            b = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return b;
    }

    protected boolean updateView(View view,
                                 WindowManager.LayoutParams para) {
        boolean b = false;
        try {
            // Applies changed position or size to a view, which must already be attached for the
            // call to succeed.
            windowManager.updateViewLayout(view, para);
            b = true;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return b;
    }
}
