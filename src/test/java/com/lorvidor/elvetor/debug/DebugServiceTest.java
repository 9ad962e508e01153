package com.lorvidor.elvetor.debug;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;

import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.host.AppHost;
import com.lorvidor.elvetor.util.Constants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

/** Nothing in the app starts DebugService; the host starts it with "show", as a debug build's caller would. */
@RunWith(RobolectricTestRunner.class)
public class DebugServiceTest {

    private static List<View> overlays() {
        WindowManager wm = (WindowManager) AppHost.context().getSystemService(Context.WINDOW_SERVICE);
        return ((ShadowWindowManagerImpl) Shadow.extract(wm)).getViews();
    }

    @Test
    public void showPutsTheFloatingViewOverOtherWindowsAndATapTurnsOnDebugModeForTheNextVideo() {
        AppHost host = new AppHost();
        AppHost.context().startService(new Intent(AppHost.context(), DebugService.class).putExtra("action", "show"));
        host.run(100);
        assertEquals(1, overlays().size());
        View floating = overlays().get(0);
        WindowManager.LayoutParams lp = (WindowManager.LayoutParams) floating.getLayoutParams();
        assertEquals(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT, lp.type);
        assertEquals(150, lp.y);

        View image = floating.findViewById(R.id.imageview);
        long t = SystemClock.uptimeMillis();
        image.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        image.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, 5, 0));
        assertTrue(AppHost.context().getSharedPreferences("SETTING", 0).getBoolean("debug_mode", false));
        assertTrue(Constants.debugMode);
        image.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        image.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 5, 5, 0));
        assertFalse(Constants.debugMode);
    }
}
