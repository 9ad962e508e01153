package com.lorvidor.elvetor.libs.util;

import android.content.Context;
import android.text.style.ImageSpan;

/**
 * An icon from a drawable resource placed in text, with ImageSpan's vertical alignment
 * (0 bottom, 1 baseline).
 */
public class IconSpan extends ImageSpan {

    public IconSpan(Context context, int resourceId, int verticalAlignment) {
        super(context, resourceId, verticalAlignment);
    }
}
