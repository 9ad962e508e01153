package com.tormelix.other.view.xstateview;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import com.tormelix.yhtool.ugcs.R;

/**
 * Page container holding the state views a fragment gives it. It switches between its content and
 * the loading view and shows message views over the content. The no-content, error and no-login
 * views are enabled by their layout attributes; the message views are always enabled.
 */
public class XStateController extends FrameLayout {

    public static final int STATE_LOADING = 1;
    public static final int STATE_CONTENT = 4;

    public boolean noContentEnabled;
    public boolean noLoginEnabled;
    public boolean errorEnabled;
    public boolean singleMessageEnabled = true;
    public boolean doubleMessageEnabled = true;

    private int state = 0;

    private View loadingView;
    private StateNoContentView noContentView;
    private StateErrorView errorView;
    private StateNoLoginView noLoginView;
    private MessageSingleView singleMessageView;
    private MessageDoubleView doubleMessageView;

    public XStateController(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (attrs != null) {
            TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.XStateController);
            noContentEnabled = a.hasValue(R.styleable.XStateController_x_emptyLayoutId);
            errorEnabled = a.hasValue(R.styleable.XStateController_x_errorLayoutId);
            noLoginEnabled = a.hasValue(R.styleable.XStateController_x_noLoginId);
            a.recycle();
        }
    }

    public int getState() {
        return state;
    }

    public void setLoadingView(View view) {
        loadingView = replace(loadingView, view);
    }

    public void setNoContentView(StateNoContentView view) {
        noContentView = replace(noContentView, view);
    }

    public void setErrorView(StateErrorView view) {
        errorView = replace(errorView, view);
    }

    public void setNoLoginView(StateNoLoginView view) {
        noLoginView = replace(noLoginView, view);
    }

    public void setSingleMessageView(MessageSingleView view) {
        singleMessageView = replace(singleMessageView, view);
    }

    public void setDoubleMessageView(MessageDoubleView view) {
        doubleMessageView = replace(doubleMessageView, view);
    }

    private <V extends View> V replace(View old, V view) {
        if (old != null) {
            removeView(old);
        }
        if (view != null) {
            view.setVisibility(View.GONE);
            addView(view, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT, Gravity.CENTER));
        }
        return view;
    }

    private boolean isStateView(View child) {
        return child == loadingView || child == noContentView || child == errorView || child == noLoginView
                || child == singleMessageView || child == doubleMessageView;
    }

    private void show(int newState, View stateView) {
        state = newState;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child == singleMessageView || child == doubleMessageView) {
                continue;
            }
            if (isStateView(child)) {
                child.setVisibility(child == stateView ? View.VISIBLE : View.GONE);
            } else {
                child.setVisibility(stateView == null ? View.VISIBLE : View.GONE);
            }
        }
        if (stateView != null) {
            stateView.bringToFront();
        }
    }

    public void showLoading() {
        show(STATE_LOADING, loadingView);
    }

    public void showContent() {
        show(STATE_CONTENT, null);
    }

    /**
     * Shows the two-button message over the page. index is set as the tag of both buttons so the
     * click handler can tell the dialogs apart.
     */
    public void showDoubleMessage(String title, String content, String done, String cancel, int index) {
        if (doubleMessageView == null) {
            return;
        }
        doubleMessageView.setMessage(title, content, done, cancel, index);
        doubleMessageView.setVisibility(View.VISIBLE);
        doubleMessageView.bringToFront();
    }
}
