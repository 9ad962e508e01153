package com.lorvidor.elvetor;

import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;

import com.lorvidor.elvetor.pip.ApiClient;

/**
 * Parent of the app's screens. The device id fields are set at construction, so subclass field
 * initializers can already read them; each is the same udid, cut to 16 chars where it serves as
 * the AES IV.
 */
public class BaseActivity extends FragmentActivity {

    protected Context context = this;
    protected Context activityContext = this;

    protected ApiClient apiClient = MainApplication.getInstance().getRequestManager();
    protected ApiClient requestManager = apiClient;

    protected String udid = MainApplication.getInstance().getUdid2();
    protected String userId = udid;
    protected String clientKey = udid;
    protected String pageKey = udid;
    protected String msgSource = udid;
    protected String commonParam = udid;

    protected SharedPreferences preferences;
    protected InputMethodManager inputMethodManager;
    protected int barHeight;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        preferences = getSharedPreferences("SETTING", MODE_PRIVATE);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        barHeight = getStatusBarHeight();
    }

    /**
     * Lays the content out under a transparent status bar; callers offset their views by
     * getStatusBarHeight().
     */
    protected void initWindow() {
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            View decorView = window.getDecorView();
            decorView.setSystemUiVisibility(decorView.getSystemUiVisibility()
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
            window.setStatusBarColor(Color.TRANSPARENT);
        }
    }

    public int getStatusBarHeight() {
        int result = 0;
        int resourceId = getResources().getIdentifier("status_bar_height", "dimen", "android");
        if (resourceId > 0) {
            result = getResources().getDimensionPixelSize(resourceId);
        }
        return result;
    }

    public Point getScreenSize() {
        Point size = new Point();
        getWindowManager().getDefaultDisplay().getSize(size);
        return size;
    }
}
