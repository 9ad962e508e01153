/*
 * Returns the absolute path of external storage when it is mounted and an empty string otherwise,
 * so callers must check for that value before building paths.
 */
package com.tormelix.yhtool.ugcsource.util;

import android.os.Environment;

public final class StorageUtils {

    public static String getExternalStoragePath() {
        boolean sdCardExist = Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
        if (sdCardExist) {
            return Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        return "";
    }
}
