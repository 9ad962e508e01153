/*
 * Shows a long toast. The passed context only gates the call by being non-null, and the toast
 * itself is made with the MainApplication instance.
 */
package com.lorvidor.elvetor.utilView;

import android.content.Context;
import android.widget.Toast;

import com.lorvidor.elvetor.MainApplication;

public class ToastUtil {
    public static void showToast(Context context, String toastContent) {
        if (context != null) {
            Toast.makeText(MainApplication.getInstance(), toastContent, Toast.LENGTH_LONG).show();
        }
    }
}
