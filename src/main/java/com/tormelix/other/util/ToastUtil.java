package com.tormelix.other.util;

import android.content.Context;
import android.widget.Toast;

/**
 * Short toasts of the editor.
 */
public class ToastUtil {

    public static void show(Context context, String msg) {
        if (context == null) {
            return;
        }
        Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
    }
}
