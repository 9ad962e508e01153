/*
 * Base dialog that inflates a subclass layout without a title bar. Taps on its confirm view, and
 * optionally its cancel view, are routed to onConfirm and onCancel. Setup happens in init, which
 * the constructor calls, so getLayoutId runs before the subclass constructor body.
 */
package com.lorvidor.elvetor.utilView;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.NonNull;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;

import com.lorvidor.elvetor.R;

/**
 * 确认对话框
 *
 */
public abstract class ConfirmDialog extends Dialog {

    private View contentView;
    protected Context context;
    /**
     * Field initializers run before the constructor body, so this listener already exists when
     * init runs.
     */
    private ClickListener clickListener = new ClickListener();
    protected View confirmView;
    protected View cancelView;

    public ConfirmDialog(@NonNull Context context, boolean hasCancel) {
        super(context);
        init(context, hasCancel);
    }

    /**
     * 初始化
     */
    protected void init(Context context, boolean hasCancel) {
        this.context = context;
        //隐藏标题
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        //加载布局
        contentView = LayoutInflater.from(context).inflate(getLayoutId(), null);
        //设置布局
        setContentView(contentView);
        // The title feature was requested before setContentView, as the platform requires. The
        // layout must contain the confirm id, or the next line throws.
        confirmView = contentView.findViewById(R.id.id_dialog_confirm_view);
        confirmView.setOnClickListener(clickListener);
        // When hasCancel is false, cancelView stays null and onCancel is never called.
        if (hasCancel) {
            cancelView = contentView.findViewById(R.id.id_dialog_cancel_view);
            cancelView.setOnClickListener(clickListener);
        }
    }

    protected abstract int getLayoutId();

    protected View getContentView(){
        return contentView;
    }

    protected void setBackgroundTransparent(){
        // A fully transparent window background lets the layout's own shape show through.
        getWindow().setBackgroundDrawable(new ColorDrawable(0x00000000));
    }

    protected abstract void onConfirm();

    protected abstract void onCancel();

    private class ClickListener implements View.OnClickListener {
        @Override
        public void onClick(View v) {
            switch (v.getId()) {
                case R.id.id_dialog_confirm_view:
                    onConfirm();
                    break;
                case R.id.id_dialog_cancel_view:
                    onCancel();
                    break;
                default:
                    break;
            }
        }
    }

}
