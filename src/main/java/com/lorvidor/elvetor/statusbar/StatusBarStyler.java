/*
 * Chooses how to make the status bar light for the detected ROM: MIUI extra flags, the Meizu path
 * in LightStatusBarHelper, a flag merge for OPPO, or a plain visibility write for everything else.
 * applyLightStatusBar is the only public method and always passes true, so the false branches are
 * not reached from here.
 */
package com.lorvidor.elvetor.statusbar;

import android.os.Build;
import android.view.Window;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

public class StatusBarStyler {
    public static void applyLightStatusBar(Window window) {
        if (RomDetector.isMiui()) {
            setMiuiDarkMode(window, true);
        } else if (RomDetector.isFlyme()) {
            setFlymeDarkMode(window, true);
        } else if (RomDetector.isOppo()) {
            setDefaultDarkMode(window, true);
        } else {
            setAndroidMStatusBar(window, true);
        }
    }

    // 9216 = light status bar icons | layout fullscreen, 1024 = layout fullscreen only.
    private static void setAndroidMStatusBar(Window window, boolean isDark) {
        if (Build.VERSION.SDK_INT >= 23) {
            if (isDark) {
                // Replaces the whole visibility value instead of merging, so any other flags
                // already set on the decor view are cleared.
                window.getDecorView().setSystemUiVisibility(9216);
            } else {
                window.getDecorView().setSystemUiVisibility(1024);
            }
        }
    }

    private static void setMiuiDarkMode(Window window, boolean isDark) {
        if (Build.VERSION.SDK_INT < 23) {
            Class<? extends Window> clazz = window.getClass();
            try {
                Class<?> layoutParams = Class.forName("android.view.MiuiWindowManager$LayoutParams");
                Field field = layoutParams.getField("EXTRA_FLAG_STATUS_BAR_DARK_MODE");
                int darkModeFlag = field.getInt(layoutParams);
                Method extraFlagField = clazz.getMethod("setExtraFlags", Integer.TYPE, Integer.TYPE);
                extraFlagField.invoke(window, isDark ? Integer.valueOf(darkModeFlag) : 0, Integer.valueOf(darkModeFlag));
            } catch (Exception e) {
            }
        }
        // Runs after the MIUI attempt on every SDK level, even when the reflection above failed,
        // but only has an effect from API 23.
        setAndroidMStatusBar(window, isDark);
    }

    private static void setFlymeDarkMode(Window window, boolean isDark) {
        LightStatusBarHelper.setLightStatusBar(window, isDark);
    }

    // Uses the light status bar flag (8192) from API 23, and flag 16 on API 21-22.
    private static void setDefaultDarkMode(Window window, boolean isDark) {
        int vis = window.getDecorView().getSystemUiVisibility();
        if (Build.VERSION.SDK_INT >= 23) {
            if (isDark) {
                vis |= 8192;
            } else {
                vis &= -8193;
            }
        } else if (Build.VERSION.SDK_INT >= 21) {
            if (isDark) {
                vis |= 16;
            } else {
                vis &= -17;
            }
        }
        // Unlike setAndroidMStatusBar, this keeps existing flags; for example, vis 1024 with
        // isDark on API 23 becomes 9216. Below API 21 the value is written back unchanged.
        window.getDecorView().setSystemUiVisibility(vis);
    }
}
