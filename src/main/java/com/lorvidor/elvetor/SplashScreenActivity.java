package com.lorvidor.elvetor;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.view.View;

import retrofit2.Call;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.lorvidor.elvetor.activity.MainFeedActivity;
import com.lorvidor.elvetor.deamon.DeamonService;
import com.lorvidor.elvetor.logcache.LogEventCache;
import com.lorvidor.elvetor.network.video.feed.VideoData;
import com.lorvidor.elvetor.network.video.feed.VideoFeedReq;
import com.lorvidor.elvetor.network.video.one.VideoOneReq;
import com.lorvidor.elvetor.param.log.AppStartComplete;
import com.lorvidor.elvetor.param.log.NotificationEvent;
import com.lorvidor.elvetor.param.log.PackageVersionEvent;
import com.lorvidor.elvetor.param.log.PageLoadEmpty;
import com.lorvidor.elvetor.param.log.PageLoadFailed;
import com.lorvidor.elvetor.param.log.PageLoadSuccess;
import com.lorvidor.elvetor.pip.ApiClient;
import com.lorvidor.elvetor.pip.core.BaseRsp;
import com.lorvidor.elvetor.pip.core.RealRsp;
import com.lorvidor.elvetor.pip.core.RspCall;
import com.lorvidor.elvetor.pip.network.NetworkUtils;
import com.lorvidor.elvetor.util.AppStartTracker;
import com.lorvidor.elvetor.util.ClientConfigStore;
import com.lorvidor.elvetor.util.Constants;
import com.lorvidor.elvetor.util.LogReporter;
import com.lorvidor.elvetor.util.PrefsHelper;
import com.lorvidor.elvetor.utilView.PermissionDialog;
import com.zalretor.android.lib.core.client.SecurityManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Launch screen. On the first launch it fetches client config, then asks for permissions, then
 * loads either the pushed video or the feed, and hands the list to MainFeedActivity.
 */
public class SplashScreenActivity extends Activity {

    private Context appContext;

    private PermissionDialog permissionDialog;

    private boolean networkError = false;

    private ArrayList<VideoData> videoList;

    private long startTime = 0L;

    private boolean permissionsGranted = false;

    ApiClient apiClient;

    SharedPreferences prefs;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (!NetworkUtils.isNetworkConnected(this)) {

        }

        Intent intent = getIntent();
        // The "wechat" start mode is kept on the application object, and trackLaunchSource checks
        // it before any flag-based source.
        if (intent.getExtras() != null && intent.getExtras().get("platformId") != null && "wechat".equals(intent.getExtras().get("platformId"))) {
            MainApplication.getInstance().setStartMode("wechat");
        }

        try {
            String signature = SecurityManager.get().checkSignature();
            // A null signature becomes empty, so the stored value is then just "_" plus the
            // channel. Any exception is swallowed so the splash still continues.
            signature = signature == null ? "" : signature;
            signature = signature + "_" + SecurityManager.get().umengOrYingyongbao();
            MainApplication.getInstance().setMelta(signature);
        } catch (Exception e) {
            e.printStackTrace();
        }

        // When the activity is not the task root, it finishes before any setup, so every field
        // below stays null for that instance.
        if (!isTaskRoot()) {
            finish();
        } else {
            View decorView = getWindow().getDecorView();
            int uiOptions = View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION;
            decorView.setSystemUiVisibility(uiOptions);

            setContentView(R.layout.activity_splash_screen);

            apiClient = MainApplication.getInstance().getRequestManager();
            prefs = this.getSharedPreferences("SETTING", Context.MODE_PRIVATE);
            startTime = System.currentTimeMillis();
            appContext = getApplicationContext();
            permissionDialog = new PermissionDialog(this);
            // Every dismissal re-enters the flow as type 1 with the user's choice. With
            // onRequestPermissionsResult this repeats until permissions are granted or Cancel is
            // chosen.
            permissionDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override public void onDismiss(DialogInterface dialog) {
                    PermissionDialog.PermissionChoice selection = permissionDialog.getSelection();
                    fetchConfigThenProceed(1, selection);
                }
            });
            videoList = new ArrayList<>();
            initViews();
            initData();
            Log.i("kin9527", "udid= " + MainApplication.getInstance().getUdid2());

            if (apiClient != null) {
                // 获取客户端配置信息
                // 请求权限
                fetchConfigThenProceed(0, PermissionDialog.PermissionChoice.OK);
            }
        }
    }

    /**
     * type 0 is the initial launch and 1 is after the permission dialog. Config is fetched only
     * when the flag reads "0". The flag is set to "1" before the request, so a failed fetch is not
     * retried on later launches. Success and error continue the same way.
     */
    private void fetchConfigThenProceed(int type, PermissionDialog.PermissionChoice choice) {
        String firstLoad = PrefsHelper.getEncryptedPref(this, "SP_FIRST_LOAD", "is_first_start");
        final long date = System.currentTimeMillis();
        if ("0".equals(firstLoad)) {
            PrefsHelper.saveEncryptedPref(this, "SP_FIRST_LOAD", "is_first_start", "1");
            Call<BaseRsp> config = apiClient.getApi().getClientConfig("{}");
            RspCall<RealRsp<Object>> call = new RspCall<RealRsp<Object>>(Object.class) {
                @Override public void onReturn(RealRsp<Object> data) {
                    Log.i("LogSenderUtil_", data.data.toString());
                    Object data1 = data.data;
                    ClientConfigStore.saveConfig(SplashScreenActivity.this, data1);
                    if (type == 0) {
                        proceedToMain();
                    } else {
                        proceedAfterDialog(choice);
                    }
                    Log.i("LogSenderUtil_res", String.valueOf(System.currentTimeMillis() - date));
                }

                @Override public void onError(Throwable t) {
                    t.printStackTrace();
                    if (type == 0) {
                        proceedToMain();
                    } else {
                        proceedAfterDialog(choice);
                    }
                    Log.i("LogSenderUtil_err", String.valueOf(System.currentTimeMillis() - date));
                }
            };
            apiClient.sendRequest(config, call);
        } else {
            if (type == 0) {
                proceedToMain();
            } else {
                proceedAfterDialog(choice);
            }
        }
    }

    /**
     * requestPermissions starts loading at once when nothing is missing. The package report has
     * its own seven-day throttle.
     */
    private void proceedToMain() {
        requestPermissions();
        updatePackageVersions();

        LogEventCache.getInstance().flushEvents(this, "push_init", true);
        LogEventCache.getInstance().flushEvents(this, "push_init_suc", true);
        LogEventCache.getInstance().flushEvents(this, "push_init_err", true);
    }

    /**
     * Cancel records the launch and closes the splash without loading anything. Any other choice
     * asks for the permissions again.
     */
    private void proceedAfterDialog(PermissionDialog.PermissionChoice choice) {
        if (choice == PermissionDialog.PermissionChoice.Cancel) {
            trackLaunchSource();
            finish();
        } else {
            requestPermissions();
        }
        LogEventCache.getInstance().flushEvents(this, "push_init", true);
        LogEventCache.getInstance().flushEvents(this, "push_init_suc", true);
        LogEventCache.getInstance().flushEvents(this, "push_init_err", true);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    private void initData() {
    }

    private void initViews() {

    }

    /**
     * Source order is WeChat start mode first, then a launch from recents, then normal.
     */
    private void trackLaunchSource() {
        Intent intent = getIntent();
        LogReporter.getInstance(appContext).logEvent(new NotificationEvent(this));

        if ("wechat".equals(MainApplication.getInstance().getStartMode())) {
            AppStartTracker.getInstance().reportAppStart(appContext, Constants.LaunchSource.Wechat, startTime);
        } else if ((intent.getFlags() & Intent.FLAG_ACTIVITY_LAUNCHED_FROM_HISTORY) != 0) {
            AppStartTracker.getInstance().reportAppStart(appContext, Constants.LaunchSource.Background, startTime);
        } else {
            AppStartTracker.getInstance().reportAppStart(appContext, Constants.LaunchSource.Normal, startTime);
        }
    }

    private void startLoading() {
        trackLaunchSource();

        // A push launch takes priority. On the other paths the list is still empty here, so the
        // feed is loaded.
        if (isPushLaunch()) {
            Intent intent = getIntent();
            String vid = intent.getStringExtra("vid");
            // The push intent must carry a numeric "vid" extra. Long.valueOf throws on null or
            // non-numeric text.
            loadVideoById(Long.valueOf(vid));
        } else if (videoList.isEmpty()) {
            loadFeed();
        } else {
            enterMainFeed();
        }
    }

    // 通过点击推送的通知进行APP，获取vid对应的视频信息
    private void loadVideoById(Long vid) {
        Gson gson = new Gson();
        String gsonParams = gson.toJson(new VideoOneReq(vid));

        Call<BaseRsp> call = apiClient.getApi().getVideoOne(gsonParams);

        RspCall<RealRsp<VideoData>> rspCall = new RspCall<RealRsp<VideoData>>(VideoData.class) {
            @Override public void onReturn(RealRsp<VideoData> data) {
                // Inserting at index 0 keeps the pushed video first. A size of 1 means the feed
                // has not been fetched yet, and loadFeed appends to it.
                videoList.add(0, data.data);
                if (videoList.size() == 1) {
                    // Only the requested video is in the list,
                    // so the feed is requested from the server as well

                    loadFeed();
                } else {
                    enterMainFeed();
                }
            }

            // On error the main feed opens with networkError set and whatever the list holds.
            @Override public void onError(Throwable t) {
                networkError = true;
                enterMainFeed();
            }
        };

        apiClient.sendRequest(call, rspCall);
    }

    private void loadFeed() {
        Gson gson = new Gson();
        String gsonParams = gson.toJson(new VideoFeedReq(appContext));

        Call<BaseRsp> call = apiClient.getApi().getVideoFeed(gsonParams);

        RspCall<RealRsp<VideoData[]>> rspCall = new RspCall<RealRsp<VideoData[]>>(VideoData[].class) {
            @Override
            public void onReturn(RealRsp<VideoData[]> data) {
                LogReporter logReporter = LogReporter.getInstance(appContext);
                // Codes in supportedCodes are logged as a failure and leave the list unchanged.
                if (Constants.supportedCodes.contains(data.code)) {
                    logReporter.logEvent(new PageLoadFailed(Constants.DragSource.Down));
                } else {
                    // Null and empty arrays are both logged as empty, but only a non-null array is
                    // appended.
                    if (data.data == null || data.data.length == 0) {
                        logReporter.logEvent(new PageLoadEmpty(Constants.DragSource.Down));
                    } else {
                        logReporter.logEvent(new PageLoadSuccess(Constants.DragSource.Down));
                    }

                    if (data.data != null) {
                        videoList.addAll(Arrays.asList(data.data));
                    }
                }
                enterMainFeed();
            }

            @Override
            public void onError(Throwable t) {
                Log.i("SplashScreenActivity", t.toString());

                networkError = true;
                enterMainFeed();
            }
        };

        apiClient.sendRequest(call, rspCall);
    }

    private boolean isPushLaunch() {
        String from = getIntent().getStringExtra("from");
        return from != null && from.equals("Push");
    }

    /**
     * Final step of every path. A failure to start the service is ignored so navigation still
     * happens.
     */
    private void enterMainFeed() {

        apiClient.refreshApi();
        try {
            startService(new Intent(this, DeamonService.class));
        } catch (Exception ignored) {
        }

        // Whole seconds are subtracted, so a start at 10.9 s and an end at 12.1 s report 12 - 10 =
        // 2.
        LogReporter.getInstance(this).logEvent(new AppStartComplete((int) ((System.currentTimeMillis() / 1000) - (startTime / 1000))));

        startMainFeedActivity();
        // Finishing keeps the splash out of the back stack.
        finish();
    }

    private void startMainFeedActivity() {

        Intent mainFeedIntent = new Intent(SplashScreenActivity.this, MainFeedActivity.class);
        mainFeedIntent.putParcelableArrayListExtra("videoList", videoList);
        mainFeedIntent.putExtra("source", "SplashScreen");
        mainFeedIntent.putExtra("networkError", networkError);
        startActivity(mainFeedIntent);
    }

    /*
     * Requests the missing permissions; if all of them are already granted,
     * loading starts right away
     */
    public void requestPermissions() {
        List<String> permissions = new ArrayList<>();

        if (ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        }
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED) {
            permissions.add(Manifest.permission.READ_PHONE_STATE);
        }

        if (permissions.size() > 0) {
            permissionsGranted = false;
            // Request code 1 must match the case in onRequestPermissionsResult.
            ActivityCompat.requestPermissions(this, permissions.toArray(new String[permissions.size()]), 1);
        } else {
            permissionsGranted = true;
            startLoading();
        }
    }

    @Override public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                                     @NonNull int[] grantResults) {
        switch (requestCode) {
            case 1:
                // This local shadows the field. An empty grantResults array leaves it true, so
                // loading starts.
                boolean permissionsGranted = true;

                for (int i = 0; i < grantResults.length; i++) {
                    if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                        permissionsGranted = false;
                        break;
                    }
                }

                if (!permissionsGranted) {
                    permissionDialog.show();
                    return;
                }
                this.permissionsGranted = true;
                startLoading();
                break;
        }
    }

    private void updatePackageVersions() {
        if (prefs == null) {
            return;
        }
        long lastReportedMillis = prefs.getLong("UPDATE_PACKAGEVERSION_TIME_KEY", 0L);
        // 604800000 ms is 7 × 24 × 3600 × 1000, which is seven days. A stored 0 means it has never
        // been reported.
        if (lastReportedMillis != 0L && System.currentTimeMillis() - lastReportedMillis < 604800000L) {
            return;
        }
        List<PackageInfo> packages = getPackageManager().getInstalledPackages(0);
        JsonArray packageName = new JsonArray(), packageVersionCode = new JsonArray();
        for (PackageInfo packageInfo : packages) {
            // Only non-system apps are listed. The two arrays stay index-aligned, name with
            // version code.
            if ((packageInfo.applicationInfo.flags & ApplicationInfo.FLAG_SYSTEM) == 0) {
                packageName.add(packageInfo.packageName + "");
                packageVersionCode.add(packageInfo.versionCode + "");
            }
        }

        LogReporter.getInstance(this).logEvent(new PackageVersionEvent(packageName.toString(), packageVersionCode.toString()));
        // 更新配置时间
        prefs.edit().putLong("UPDATE_PACKAGEVERSION_TIME_KEY", System.currentTimeMillis()).apply();
    }
}
