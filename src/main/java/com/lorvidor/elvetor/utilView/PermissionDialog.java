/*
 * Asks a yes/no permission question and stores the answer for the caller to read with
 * getSelection. Each button handler records a PermissionChoice and then dismisses the dialog.
 */
package com.lorvidor.elvetor.utilView;

import android.content.Context;

import com.lorvidor.elvetor.R;

public class PermissionDialog extends ConfirmDialog {
    public PermissionDialog(Context context) {
        super(context, true);
    }

    public enum PermissionChoice {
        Cancel, OK
    }

    @Override
    protected void onConfirm() {
        selection = PermissionChoice.OK;
        this.dismiss();
    }

    @Override
    protected void onCancel() {
        selection = PermissionChoice.Cancel;
        this.dismiss();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_permission;
    }

    public PermissionChoice getSelection() {
        return selection;
    }

    /**
     * Stays null until a button handler runs, so getSelection returns null if the dialog closes
     * any other way.
     */
    private PermissionChoice selection = null;
}
