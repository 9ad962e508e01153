/*
 * Shows one of three footer panels (loading, end of data or network error) inside a container
 * taken from an inflated layout, or leaves the container empty for the normal state. Callers drive
 * it only through setState, which swaps the container's single child to match the new state. Each
 * panel is inflated on first use and then cached, so later switches detach and reattach the same
 * view.
 */
package com.lorvidor.elvetor.recycle.extend;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lorvidor.elvetor.R;

public class DefaultLoadingFooter extends RelativeLayout {

    /**
     * Starts as Normal, so a first setState(Normal) returns early and leaves the container empty
     * as inflated.
     */
    private FooterState state = FooterState.Normal;
    private TextView loadingText;
    private TextView networkErrorText;
    private TextView endText;
    private String loadingHint;
    private String networkErrorHint;
    private String endHint;
    private LayoutInflater inflater;
    /**
     * Holds at most one child, the panel for the current state, because every show method clears
     * it before adding.
     */
    private ViewGroup container;
    private View loadingView;
    private View networkErrorView;
    private View endView;

    public DefaultLoadingFooter(Context context) {
        super(context);
        initView(context);
    }

    public DefaultLoadingFooter(Context context, AttributeSet attrs) {

        super(context, attrs);
        initView(context);
    }

    public DefaultLoadingFooter(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    private void initView(Context context) {
        // Inflates the footer layout into this view itself; the container lookup has to follow,
        // since that id only exists after inflation.
        inflate(context, R.layout.sample_loading_footer, this);
        container = (ViewGroup) findViewById(R.id.sample_loading_view);
        inflater = LayoutInflater.from(context);
    }

    public FooterState getState() {
        return state;
    }

    public void setState(FooterState state) {
        // A call with the current state does nothing, so the shown panel is not removed and
        // re-added needlessly.
        if (this.state != state) {
            this.state = state;
            switch (state) {
                case Normal:
                    showNormal();
                    break;
                case Loading:
                    showLoading();
                    break;
                case TheEnd:
                    showEnd();
                    break;
                case NetWorkError:
                    showNetworkError();
                    break;
            }
        }
    }

    private void showNormal() {
        container.removeAllViews();
    }

    private void showLoading() {
        container.removeAllViews();
        if (loadingView == null) {
            // Inflated with no parent so it can be attached to the container below, and later
            // detached and reattached without inflating again.
            loadingView = inflater.inflate(R.layout.sample_footer_loading, null);
            // The hint replaces the layout's own text only when it is non-empty, and only at first
            // inflation.
            if (!TextUtils.isEmpty(loadingHint)) {
                loadingText = (TextView) loadingView.findViewById(R.id.loading_text);
                loadingText.setText(loadingHint);
            }
        }
        container.addView(loadingView);
    }

    private void showEnd() {
        container.removeAllViews();
        if (endView == null) {
            endView = inflater.inflate(R.layout.sample_footer_data_end, null);
            if (!TextUtils.isEmpty(endHint)) {
                endText = (TextView) endView.findViewById(R.id.loading_text);
                endText.setText(endHint);
            }
        }
        container.addView(endView);
    }

    private void showNetworkError() {
        container.removeAllViews();
        if (networkErrorView == null) {
            networkErrorView = inflater.inflate(R.layout.sample_footer_network_error, null);
            if (!TextUtils.isEmpty(networkErrorHint)) {
                networkErrorText = (TextView) networkErrorView.findViewById(R.id.loading_text);
                networkErrorText.setText(networkErrorHint);
            }
        }
        container.addView(networkErrorView);
    }

    public enum FooterState {
        Normal,
        TheEnd,
        Loading,
        NetWorkError;
    }
}
