/*
 * Downloads an update package and hands it to the system installer while a progress dialog is on
 * screen. The constructor builds and shows the dialog and then starts a background thread at once.
 * That thread writes the response stream into a download folder under the external cache directory
 * and reports through handler messages: 1 for progress, 0 for completion and 2 for failure. The
 * handler applies these on its own thread, updating the views, dismissing the dialog and, on 0,
 * calling installApk. The cancel button sets a flag that the download loop checks after each
 * chunk.
 */
package com.lorvidor.elvetor.update;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.support.v4.content.FileProvider;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.network.app.CheckLatestRsp;
import com.lorvidor.elvetor.utilView.ToastUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

public class ApkInstaller {
    private Context context;
    private CheckLatestRsp rsp;
    private ProgressBar progressBar;
    private TextView progressText;
    Dialog dialog;
    AlertDialog.Builder builder;
    /**
     * Set by the dialog's cancel button and read by the download thread after every chunk it
     * writes.
     */
    private boolean cancelled =false;
    /**
     * Percentage computed by the download thread and read by the handler each time a message 1
     * arrives.
     */
    private int progress = 0;

    public ApkInstaller(Context context, CheckLatestRsp rsp) {
        this.context = context;
        this.rsp = rsp;
        initDialog();
    }

    private void initDialog() {
        builder = new AlertDialog.Builder(context);
        View view = LayoutInflater.from(context)
                .inflate(R.layout.view_dialog_update_app_progress, null);
        progressBar = (ProgressBar) view.findViewById(R.id.downloading_progress_bar);
        progressText = (TextView) view.findViewById(R.id.downloading_progress_text);
        builder.setView(view);
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                cancelled = true;
            }
        });
        // builder.show creates and shows the dialog; the download starts only after this, so the
        // handler always has a dialog to dismiss.
        dialog = builder.show();
        dialog.show();
        startDownload();
    }

    private void startDownload() {
        new Thread(downloadTask).start();
    }

    private Runnable downloadTask = new Runnable() {

        @Override
        public void run() {
            URL url;
            HttpURLConnection con = null;
            InputStream is = null;
            FileOutputStream fos = null;
            try {
                url = new URL(rsp.getUrl());
                con = (HttpURLConnection) url.openConnection();
                con.connect();
                int length = con.getContentLength();
                // Content length minus one is the divisor; an unknown length of -1, or a body of
                // one byte or less, makes it zero or negative and is reported as a failure.
                float total = length - 1;
                if (total <= 0) {
                    handler.sendEmptyMessage(2);
                    return;
                }
                is = con.getInputStream();
                File downloadFolder = new File(context.getExternalCacheDir() + "/download");
                if (!downloadFolder.exists()) {
                    downloadFolder.mkdir();
                }
                // The name from the response is checked against the folder, so a file outside it
                // is never opened for writing.
                File apkFile = resolveApkFile(downloadFolder);
                fos = new FileOutputStream(apkFile);
                int writeLength = 0;
                byte[] buffer = new byte[1024];
                while (true) {
                    int c = is.read(buffer);
                    writeLength = writeLength + c;
                    // For example, with length 2049 the total is 2048, so after two 1024-byte
                    // reads writeLength is 2048 and progress is 100.
                    progress = (int)((float)writeLength / total * 100);
                    handler.sendEmptyMessage(1);
                    // read returns -1 at the end of the stream, which ends the loop with a
                    // completion message; a progress message is still sent on that last pass.
                    if (c <= 0) {
                        handler.sendEmptyMessage(0);
                        break;
                    }
                    fos.write(buffer, 0, c);
                    // Cancelling only stops the loop; no completion message is sent, so the
                    // partial file is never installed, and the button has already dismissed the
                    // dialog.
                    if (cancelled) {
                        break;
                    }
                }
            } catch (MalformedURLException e) {
                e.printStackTrace();
                handler.sendEmptyMessage(2);
            } catch (IOException e) {

                e.printStackTrace();
                handler.sendEmptyMessage(2);
            } finally {

                // The streams and the connection are closed on every path, including the early
                // return and a cancel.
                if (fos != null) {
                    try {
                        fos.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (is != null) {
                    try {
                        is.close();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                if (con != null) {
                    con.disconnect();
                }

            }
        }
    };

    /**
     * Built without a Looper argument, so it binds to the thread that creates the ApkInstaller;
     * that must be a looper thread, normally the main thread, for the view updates to work.
     */
    private Handler handler = new Handler() {
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    progressBar.setProgress(progress);
                    progressText.setText("下载中（" + progress + "%)");
                    break;
                case 2:
                    ToastUtil.showToast(context, "更新失败，可前往应用设置中重试~");
                    dialog.dismiss();
                    break;
                // The dialog is dismissed before installing, so it is gone when the installer
                // activity opens.
                case 0:
                    progressBar.setVisibility(View.INVISIBLE);
                    dialog.dismiss();
                    installApk();
                    break;
            }
        }
    };

    /**
     * Compares canonical paths, which resolve ".." segments; e.g. a name of "../x.apk" ends up
     * outside the folder and is rejected. The separator added to the base keeps a sibling folder
     * such as "download2" from matching the prefix.
     */
    private File resolveApkFile(File downloadFolder) throws IOException {
        File apkFile = new File(downloadFolder, rsp.getApkName());
        String basePath = downloadFolder.getCanonicalPath() + File.separator;
        if (!apkFile.getCanonicalPath().startsWith(basePath)) {
            throw new IOException("Invalid apk name: " + rsp.getApkName());
        }
        return apkFile;
    }

    private void installApk() {

         File apkfile;
        try {
            // Resolves the same path the download wrote to, with the same check, so install opens
            // the file that was written.
            apkfile = resolveApkFile(new File(context.getExternalCacheDir() + "/download"));
        } catch (IOException e) {
            e.printStackTrace();
            return;
        }
        if (!apkfile.exists()) {
            return;
        }
        try {
            Intent promptInstall = new Intent(Intent.ACTION_VIEW);

            Uri apkUri;
            // From Android N, passing a file URI to another app throws, so a content URI from the
            // FileProvider with this authority is used, and the installer is given read
            // permission.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                apkUri = FileProvider.getUriForFile(context.getApplicationContext(),
                        "com.lorvidor.elvetor.fileProvider", apkfile);
                promptInstall.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            }else {
                apkUri = Uri.fromFile(apkfile);
            }
            promptInstall.setDataAndType(apkUri,
                    "application/vnd.android.package-archive");

            // The context must be able to start an activity; any exception here shows the failure
            // toast and dismisses the dialog.
            context.startActivity(promptInstall);
        }catch (Exception e) {
            e.printStackTrace();
            ToastUtil.showToast(context, "更新失败，可前往应用设置中重试~");
            dialog.dismiss();
        }

    }
}
