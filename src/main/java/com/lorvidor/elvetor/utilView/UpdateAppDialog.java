/*
 * Offers an app update described by a CheckLatestRsp and installs it when the user confirms.
 * Creating the dialog logs an update notice, and onCreate fills the version name, size, update
 * time and notes into the layout. On Android O and later, confirm first checks whether this app
 * may request package installs. If it may not, confirm opens the unknown-sources settings screen
 * instead and leaves the dialog open. Otherwise an ApkInstaller is built from the update info and
 * the dialog is dismissed.
 */
package com.lorvidor.elvetor.utilView;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.TextView;

import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.UserSettingActivity;
import com.lorvidor.elvetor.activity.MainFeedActivity;
import com.lorvidor.elvetor.network.app.CheckLatestRsp;
import com.lorvidor.elvetor.param.log.UpdateEvent;
import com.lorvidor.elvetor.param.log.UpdateNotice;
import com.lorvidor.elvetor.update.ApkInstaller;
import com.lorvidor.elvetor.util.Constants;
import com.lorvidor.elvetor.util.LogReporter;

public class UpdateAppDialog extends ConfirmDialog {

    private TextView versionNameView;
    private TextView versionSizeView;
    private TextView versionTimeView;
    private TextView versionContentView;
    private ApkInstaller installer;
    /**
     * Used for resources, logging, building the installer and the activity type checks in
     * onConfirm.
     */
    private Context context3;

    private CheckLatestRsp updateInfo;

    public UpdateAppDialog(Context context, CheckLatestRsp updateInfo) {
        super(context, true);
        this.context3 = context;
        this.updateInfo = updateInfo;
        // The notice is logged in the constructor, so it is recorded even if the dialog is never
        // shown.
        LogReporter.getInstance(context).logEvent(new UpdateNotice());
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        fillUpdateInfo();
    }

    private void fillUpdateInfo() {
        View root = getContentView();
        versionNameView = root.findViewById(R.id.version_new_version);
        // The version name is appended to a localized prefix. The size gets a trailing "M", so an
        // app size of 12 shows as "12M".
        versionNameView.setText(context3.getResources().getString(R.string.app_find_new_version) + updateInfo.getVerName());
        versionSizeView = root.findViewById(R.id.version_new_size);
        versionSizeView.setText(updateInfo.getAppSize() + "M");
        versionTimeView = root.findViewById(R.id.version_new_update_time);
        versionTimeView.setText(updateInfo.getUpdateTimeStr());
        versionContentView = root.findViewById(R.id.version_new_content);
        versionContentView.setText(updateInfo.getDocument());
    }

    /**
     * Builds the installer and closes the dialog without the install permission check that
     * onConfirm makes.
     */
    public void install() {
        installer = new ApkInstaller(context3, updateInfo);
        dismiss();
    }

    @Override
    protected void onConfirm() {
        LogReporter.getInstance(context3).logEvent(new UpdateEvent(Constants.DialogResult.Confirm));

        // Before Android O the per-app install check is not made, so the installer is created at
        // once.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            boolean canInstall = context3.getPackageManager().canRequestPackageInstalls();//检查是否允许安装未知来源应用
            if (canInstall) {
                installer = new ApkInstaller(context3, updateInfo);
                dismiss();
            } else {
                // The package: URI points the settings screen at this app's own entry.
                Uri packageURI = Uri.parse("package:" + context3.getPackageName());
                Intent intent = new Intent(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES, packageURI);
                // Only these two activity types start the settings screen, with request code 100.
                // For any other context nothing is started and the dialog stays open.
                if (context3 instanceof MainFeedActivity) {
                    ((MainFeedActivity) context3).startActivityForResult(intent, 100);
                } else if (context3 instanceof UserSettingActivity) {
                    ((UserSettingActivity) context3).startActivityForResult(intent, 100);
                }
            }
        } else {
            installer = new ApkInstaller(context3, updateInfo);
            dismiss();
        }
    }

    @Override
    protected void onCancel() {
        // Logs the cancel result before closing.
        LogReporter.getInstance(context3).logEvent(new UpdateEvent(Constants.DialogResult.Cancel));
        dismiss();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_dialog_update_app;
    }
}
