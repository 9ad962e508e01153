/*
 * Built on ConfirmDialog with the constructor flag false and the dialog_no_wifi_new layout.
 * Confirm closes the dialog, while onCancel and the View.OnClickListener hook do nothing here.
 */
package com.lorvidor.elvetor.utilView;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;

import com.lorvidor.elvetor.R;

/**
 * 非wifi网络提示对话框
 */
public class NoWifiDialog extends ConfirmDialog implements View.OnClickListener{
    public NoWifiDialog(@NonNull Context context) {
        super(context, false);
    }

    @Override
    public void onClick(View view) {
    }

    @Override
    protected void onConfirm() {
        this.dismiss();
    }

    @Override
    protected void onCancel() {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_no_wifi_new;
    }
}
