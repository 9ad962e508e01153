/*
 * Shows upload progress through a progress view and a text line, both bound in onInit. The popup
 * pops in when shown and slides up when closed, and the outside area has no animation either way.
 * setProgress and setDescribeText pass their values straight to those views, so they need onInit
 * to have run first.
 */
package com.lorvidor.elvetor.utilView;

import android.content.Context;
import android.view.animation.Animation;
import android.widget.TextView;

import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.util.AnimationFactory;

public class UploadProgressPopup extends AnimatedPopup {
    PublishProgressView progressView;
    private Context context5;

    TextView describeView;

    public UploadProgressPopup(Context context) {
        super(context);
        this.context5 = context;
    }

    @Override
    protected void onInit() {
        progressView = findView(R.id.ugc_upload_progress);
        describeView = findView(R.id.load_progress_describe);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.ugc_upload_progress_layout;
    }

    @Override
    protected Animation getShowAnimation() {
        return AnimationFactory.createPopInAnimation();
    }

    @Override
    protected Animation getExitAnimation() {
        return AnimationFactory.createSlideUpAnimation(context5);
    }

    @Override
    protected Animation getOutsideShowAnimation() {
        return null;
    }

    @Override
    protected Animation getOutsideExitAnimation() {
        return null;
    }

    /**
     * The value goes to PublishProgressView unchanged; this method does no range checking.
     */
    public void setProgress(int progress) {
        progressView.setProgress(progress);
    }

    public void setDescribeText(String text) {
        describeView.setText(text);
    }
}
