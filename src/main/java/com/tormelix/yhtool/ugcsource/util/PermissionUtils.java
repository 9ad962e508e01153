package com.tormelix.yhtool.ugcsource.util;

import android.app.Activity;

/**
 * Holds the activity of the runtime permission requests.
 */
public final class PermissionUtils {

    /**
     * Utils does not track it as the app's own activity.
     */
    public static class PermissionActivity extends Activity {
    }
}
