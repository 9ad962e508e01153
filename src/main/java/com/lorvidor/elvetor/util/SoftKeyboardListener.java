package com.lorvidor.elvetor.util;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;

/**
 * Watches a root view's visible frame and reports when the soft keyboard opens or closes, with
 * the keyboard's height in pixels.
 */
public class SoftKeyboardListener {

    public interface KeyboardStateListener {
        void onKeyboardStateChanged(boolean visible, int keyboardHeightInPx);
    }

    private final View rootView;
    /**
     * Without a full-screen window the status bar is part of the hidden gap and is taken off.
     */
    private final boolean fullScreen;
    private boolean keyboardVisible;
    private KeyboardStateListener listener;

    public SoftKeyboardListener(View rootView) {
        this(rootView, true);
    }

    public SoftKeyboardListener(View rootView, boolean fullScreen) {
        this.rootView = rootView;
        this.fullScreen = fullScreen;
        rootView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                checkKeyboard();
            }
        });
    }

    public void setOnSoftKeyBoardStateChangeListener(KeyboardStateListener listener) {
        this.listener = listener;
    }

    private void checkKeyboard() {
        Rect frame = new Rect();
        rootView.getWindowVisibleDisplayFrame(frame);
        int screenHeight = rootView.getRootView().getHeight();
        int hidden = screenHeight - frame.height() - (fullScreen ? 0 : frame.top);
        // A gap above a quarter of the screen can only be the keyboard.
        boolean visible = hidden > screenHeight / 4;
        if (visible != keyboardVisible) {
            keyboardVisible = visible;
            if (listener != null) {
                listener.onKeyboardStateChanged(visible, visible ? hidden : 0);
            }
        }
    }
}
