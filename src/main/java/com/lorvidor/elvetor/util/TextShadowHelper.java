package com.lorvidor.elvetor.util;

import android.content.Context;
import android.widget.TextView;

/**
 * The title of a followed bar gets a 2 dp orange shadow, offset by the same 2 dp; otherwise the
 * shadow is removed.
 */
public class TextShadowHelper {

    public static void setTextShadow(TextView textView, Context context, boolean followed) {
        if (followed) {
            int shadowRadius = ViewUtils.dpToPx(context, 2);
            textView.setShadowLayer(shadowRadius, shadowRadius, shadowRadius, 0xffff9f00);
        } else {
            textView.setShadowLayer(0, 0, 0, 0);
        }
    }
}
