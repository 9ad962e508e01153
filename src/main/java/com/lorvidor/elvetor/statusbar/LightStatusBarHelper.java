/*
 * Sets or clears the light status bar appearance. Below API 23 it uses a Meizu window flag, and
 * from API 23 it uses the standard light-status-bar visibility flag. The static block looks up the
 * needed field and flag by reflection once per class load. A failed lookup leaves the field null
 * or the flag 0, and the helpers then silently change nothing.
 */
package com.lorvidor.elvetor.statusbar;

import android.app.Activity;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class LightStatusBarHelper {
    private static Method darkIconBoolMethod;
    private static Method darkIconIntMethod;
    /**
     * Stays 0 if the View constant cannot be read, and then setSystemUiFlag never changes the
     * visibility.
     */
    private static int lightStatusBarFlag;
    private static Field statusBarColorField;

    static {
        lightStatusBarFlag = 0;
        try {
            darkIconIntMethod = Activity.class.getMethod("setStatusBarDarkIcon", Integer.TYPE);
        } catch (NoSuchMethodException e) {
        }
        try {
            darkIconBoolMethod = Activity.class.getMethod("setStatusBarDarkIcon", Boolean.TYPE);
        } catch (NoSuchMethodException e) {
        }
        try {
            statusBarColorField = WindowManager.LayoutParams.class.getField("statusBarColor");
        } catch (NoSuchFieldException e) {
        }
        try {
            lightStatusBarFlag = View.class.getField("SYSTEM_UI_FLAG_LIGHT_STATUS_BAR").getInt(null);
        } catch (IllegalAccessException | NoSuchFieldException e) {
        }
    }

    // Sets or clears a Meizu-specific bit in the hidden meizuFlags field of the window params.
    private static boolean setMeizuFlag(WindowManager.LayoutParams winParams, String flagName, boolean on) {
        int bit;
        // Stays false when either field is missing or any error occurs; becomes true only when
        // meizuFlags is actually written.
        boolean result = false;
        try {
            Field darkFlag = winParams.getClass().getDeclaredField(flagName);
            darkFlag.setAccessible(true);
            int flagBit = darkFlag.getInt(winParams);
            Field meizuFlags = winParams.getClass().getDeclaredField("meizuFlags");
            meizuFlags.setAccessible(true);
            int flags = meizuFlags.getInt(winParams);
            if (on) {
                bit = flagBit | flags;
            } else {
                // flagBit ^ -1 equals ~flagBit, so only that bit is cleared; for example, flagBit
                // 0x200 with flags 0x201 gives 0x001.
                bit = (flagBit ^ (-1)) & flags;
            }
            if (flags != bit) {
                meizuFlags.setInt(winParams, bit);
                result = true;
            }
        } catch (IllegalAccessException | NoSuchFieldException | IllegalArgumentException e) {
        } catch (Throwable th) {
        }
        return result;
    }

    private static void setSystemUiFlag(View view, boolean on) {
        int vis = view.getSystemUiVisibility();
        int newVis;
        if (on) {
            // With the flag at 8192 and vis at 1024, on gives 9216 and off gives 1024;
            // setSystemUiVisibility runs only when the value changes.
            newVis = lightStatusBarFlag | vis;
        } else {
            newVis = ~lightStatusBarFlag & vis;
        }
        if (newVis != vis) {
            view.setSystemUiVisibility(newVis);
        }
    }

    private static void setStatusBarColor(Window window, int color) {
        WindowManager.LayoutParams lp = window.getAttributes();
        if (statusBarColorField != null) {
            try {
                if (statusBarColorField.getInt(lp) != color) {
                    statusBarColorField.set(lp, color);
                    // Writing the field changes only the attributes object; setAttributes applies
                    // it to the window.
                    window.setAttributes(lp);
                }
            } catch (IllegalAccessException e) {
            }
        }
    }

    public static void setLightStatusBar(Window window, boolean on) {
        if (Build.VERSION.SDK_INT < 23) {
            setMeizuFlag(window.getAttributes(), "MEIZU_FLAG_DARK_STATUS_BAR_ICON", on);
            return;
        }
        View decorView = window.getDecorView();
        if (decorView != null) {
            setSystemUiFlag(decorView, on);
            // Writes 0 into statusBarColor, skipping the write when it already holds 0 or the
            // field was not found.
            setStatusBarColor(window, 0);
        }
    }
}
