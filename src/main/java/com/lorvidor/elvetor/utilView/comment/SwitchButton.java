package com.lorvidor.elvetor.utilView.comment;

import android.content.Context;
import android.support.v7.widget.SwitchCompat;
import android.util.AttributeSet;
import android.widget.CompoundButton;

/**
 * The on/off switch of the floating comments; it reports a change with itself and the new state.
 */
public class SwitchButton extends SwitchCompat {

    public interface CheckedChangeListener {
        void onCheckedChanged(SwitchButton button, boolean isChecked);
    }

    public SwitchButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setOnCheckedChangeListener(final CheckedChangeListener listener) {
        setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                listener.onCheckedChanged(SwitchButton.this, isChecked);
            }
        });
    }
}
