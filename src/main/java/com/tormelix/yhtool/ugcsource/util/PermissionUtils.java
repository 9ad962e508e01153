package com.tormelix.yhtool.ugcsource.util;

import android.app.Activity;
import android.os.Build;
import android.os.Bundle;

/**
 * Runtime permission requests made from a transparent activity of their own.
 */
public final class PermissionUtils {

    public static final String EXTRA_PERMISSIONS = "permissions";

    private PermissionUtils() {
    }

    /**
     * Asks for the permissions named in its intent and closes when the answer comes. Utils does
     * not track it as the app's own activity.
     */
    public static class PermissionActivity extends Activity {

        @Override
        protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            String[] permissions = getIntent().getStringArrayExtra(EXTRA_PERMISSIONS);
            if (permissions == null || permissions.length == 0 || Build.VERSION.SDK_INT < 23) {
                finish();
                return;
            }
            requestPermissions(permissions, 1);
        }

        @Override
        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
            super.onRequestPermissionsResult(requestCode, permissions, grantResults);
            finish();
        }
    }
}
