/*
 * Routes setUserVisibleHint through one strategy object chosen once in a static initializer from
 * SDK_INT. The API 15 strategy forwards to the fragment's own method, API 23 inherits it
 * unchanged, API 24 overrides it with the same call, and the base strategy drops the call.
 * setMenuVisibility bypasses the strategy.
 */
package com.lorvidor.elvetor.libs.feed;

import android.os.Build;
import android.support.annotation.RequiresApi;
import android.support.v4.app.Fragment;

/**
 * Sets a fragment's user-visible hint depending on the API level; below API 15 it does nothing.
 */
public class FragmentCompat {
    /**
     * The one operation that changes per API level.
     */
    interface FragmentCompatImpl {
        void setUserVisibleHint(Fragment f, boolean isVisible);
    }

    /**
     * Calls the fragment directly, with no version branching.
     */
    @Deprecated
    public static void setMenuVisibility(Fragment f, boolean isVisible) {
        f.setMenuVisibility(isVisible);
    }

    public static void setUserVisibleHint(Fragment f, boolean isVisible) {
        impl.setUserVisibleHint(f, isVisible);
    }

    /**
     * Assigned once when the class loads, before any static method can use it.
     */
    static FragmentCompatImpl impl;
    static {
        // Checked from the highest level down so the first match wins: SDK_INT 26 gets the API 24
        // strategy, 14 the base one.
        if (Build.VERSION.SDK_INT >= 24) {
            impl = new FragmentCompatApi24();
        } else if (Build.VERSION.SDK_INT >= 23) {
            impl = new FragmentCompatApi23();
        } else if (Build.VERSION.SDK_INT >= 15) {
            impl = new FragmentCompatApi15();
        } else {
            impl = new FragmentCompatBase();
        }
    }

    @RequiresApi(15)
    static class FragmentCompatApi15 extends FragmentCompatBase {
        @Override
        public void setUserVisibleHint(
                Fragment f, boolean isVisible) {
            f.setUserVisibleHint(isVisible);
        }
    }

    @RequiresApi(23)
    static class FragmentCompatApi23 extends FragmentCompatApi15 {}

    @RequiresApi(24)
    static class FragmentCompatApi24 extends FragmentCompatApi23 {
        @Override
        public void setUserVisibleHint(
                Fragment f, boolean isVisible) {
            f.setUserVisibleHint(isVisible);
        }
    }

    static class FragmentCompatBase implements FragmentCompatImpl {
        @Override
        public void setUserVisibleHint(Fragment f, boolean isVisible) {
        }
    }
}
