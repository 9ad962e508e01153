/*
 * A SwitchCompat subclass that adds no behavior, offering constructors for code and for layout
 * inflation with attributes.
 */
package com.lorvidor.elvetor.utilView;

import android.content.Context;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;

public class WESwitchButton extends SwitchCompat {
    public WESwitchButton(Context context) {
        super(context);
    }

    public WESwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
