/*
 * Prompts the user to turn on push notifications and logs how the prompt ended. Confirm logs an
 * open event and opens the system notification settings, but only when notifications are currently
 * off. Cancel and the back key each log a close event tagged with their own exit type. Every path
 * then dismisses the dialog.
 */
package com.lorvidor.elvetor.utilView;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.NotificationManagerCompat;

import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.param.log.PushGuideClose;
import com.lorvidor.elvetor.param.log.PushGuideOpen;
import com.lorvidor.elvetor.util.Constants;
import com.lorvidor.elvetor.util.LogReporter;
import com.lorvidor.elvetor.util.NotificationUtil;

public class PushGuideDialog extends ConfirmDialog {
    public PushGuideDialog(Context context) {
        super(context, true);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_dialog_open_push;
    }

    @Override
    protected void onConfirm() {
        LogReporter.getInstance(context).logEvent(new PushGuideOpen(context));
        // NotificationManagerCompat reports whether the app's notifications are enabled, so users
        // who already allow them are not sent to settings.
        if (!NotificationManagerCompat.from(context).areNotificationsEnabled()) {
            NotificationUtil.openNotificationSettings(context);
        }
        this.dismiss();
    }

    @Override
    protected void onCancel() {
        LogReporter.getInstance(context).logEvent(new PushGuideClose(context, Constants.ExitType.Close));
        this.dismiss();
    }

    @Override
    public void onBackPressed() {
        // Replaces the default back handling so that a back press is logged as its own exit type
        // before the dialog closes.
        LogReporter.getInstance(context).logEvent(new PushGuideClose(context, Constants.ExitType.Back));
        this.dismiss();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setBackgroundTransparent();
    }
}
