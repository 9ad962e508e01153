/*
 * Builds a full-width popup for editing a nickname from the popup_upate_nick layout. The caller's
 * touch listener is attached to both the cancel and continue buttons, so the caller decides what
 * each touch does. The caller reads or prefills the typed text through the public nickInput field.
 * Touches on the popup's root view dismiss it when they are released above the pop_layout section.
 */
package com.lorvidor.elvetor.utilView;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.lorvidor.elvetor.R;

public class NickUpdatePopup extends PopupWindow{

    private final String shareTag = "WEPopWindowShare";
    private View contentView;
    private Button cancelButton;
    private Button continueButton;

    /**
     * Public so the caller's touch listener can read or prefill the nickname; it is bound once in
     * the constructor.
     */
    public EditText nickInput;

    public NickUpdatePopup(final Activity context, View.OnTouchListener clickListener) {
        super(context);

        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        contentView = inflater.inflate(R.layout.popup_upate_nick, null);

        nickInput = contentView.findViewById(R.id.pop_user_nick);
        cancelButton = contentView.findViewById(R.id.btn_cancel_update);
        cancelButton.setOnTouchListener(clickListener);
        continueButton = contentView.findViewById(R.id.btn_continue_update);
        continueButton.setOnTouchListener(clickListener);

        this.setContentView(contentView);
        this.setWidth(LayoutParams.MATCH_PARENT);
        this.setHeight(LayoutParams.WRAP_CONTENT);
        // Focusable so nickInput can receive keyboard input inside the popup window.
        this.setFocusable(true);
        this.setAnimationStyle(R.style.SharePopupWindowAnimStyle);
        // A fully transparent color drawable replaces the window background, so only the inflated
        // layout is visible.
        ColorDrawable dw = new ColorDrawable(0x00000000);
        this.setBackgroundDrawable(dw);

        // Dismiss when the touch is released above the popup layout
        contentView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Read on every touch rather than once, because views have no position before
                // layout and getTop would still be 0 at construction; y is in contentView's
                // coordinates.
                int height = contentView.findViewById(R.id.pop_layout).getTop();
                int y = (int) event.getY();
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (y < height) {
                        dismiss();
                    }
                }
                // Every touch is consumed, including ACTION_DOWN, which lets the later ACTION_UP
                // reach this listener.
                return true;
            }
        });
    }

}
