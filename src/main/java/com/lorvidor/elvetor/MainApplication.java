/*
 * Sets up the app process. On creation it attaches the launcher and starts crash reporting. In the
 * main process only, it opens storage, builds the API client and HTTP proxy cache, and creates a
 * sync account. It also registers share plugins, resolves the origin channel id, reports the
 * device once and starts lifecycle monitoring. Push setup runs in every process: the ROM type
 * picked in initPushChannel decides which push registrations run, and each enabled registration
 * assigns pushType in turn. Umeng and coloros tokens go to uploadPushToken, and Umeng messages are
 * forwarded to ShowSellService.
 */
package com.lorvidor.elvetor;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.ActivityManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.danikula.videocache.HttpProxyCacheServer;
import com.google.gson.Gson;
import com.huawei.android.hms.agent.HMSAgent;
import com.lorvidor.elvetor.share.QQShare;
import com.lorvidor.elvetor.share.WeChatShare;
import com.lorvidor.elvetor.deamon.ShowSellService;
import com.lorvidor.elvetor.logcache.LogEventCache;
import com.lorvidor.elvetor.network.OriginPcidRsp;
import com.lorvidor.elvetor.network.app.DeviceAddReq;
import com.lorvidor.elvetor.network.app.DeviceAddReqWrapper;
import com.lorvidor.elvetor.network.app.UpdatePushInfoReq;
import com.lorvidor.elvetor.param.AppData;
import com.lorvidor.elvetor.param.DeviceData;
import com.lorvidor.elvetor.param.log.PushInit;
import com.lorvidor.elvetor.param.log.PushInitError;
import com.lorvidor.elvetor.param.log.PushInitSuccess;
import com.lorvidor.elvetor.param.log.PushVideoError;
import com.lorvidor.elvetor.pip.ApiClient;
import com.lorvidor.elvetor.pip.api.ApiService;
import com.lorvidor.elvetor.pip.core.BaseRsp;
import com.lorvidor.elvetor.pip.core.RealRsp;
import com.lorvidor.elvetor.pip.core.RspCall;
import com.lorvidor.elvetor.util.AppLifecycleMonitor;
import com.lorvidor.elvetor.util.CacheManager;
import com.lorvidor.elvetor.util.ClientConfigStore;
import com.lorvidor.elvetor.util.Constants;
import com.lorvidor.elvetor.util.NetworkMonitor;
import com.lorvidor.elvetor.util.PushBootstrap;
import com.lorvidor.elvetor.util.StringDecodeAdapter;
import com.lorvidor.elvetor.util.SystemInfo;
import com.lorvidor.elvetor.util.TokenManager2;
import com.lorvidor.elvetor.util.VideoCache;
import com.tencent.bugly.crashreport.CrashReport;
import com.tendcloud.appcpa.TalkingDataAppCpa;
import com.zalretor.android.lib.core.Launcher;
import com.zalretor.android.lib.core.app.UhuhApp;
import com.zalretor.android.lib.storage.manager.StorageManager2;
import com.umeng.analytics.MobclickAgent;
import com.umeng.commonsdk.UMConfigure;
import com.umeng.message.IUmengCallback;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.entity.UMessage;
import com.xiaomi.mipush.sdk.MiPushClient;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MainApplication extends UhuhApp {
    /**
     * Opened at the start of onCreate, so it is null before then; sendDeviceAddIfNeeded,
     * loadChannelConfig and the request callbacks all depend on it.
     */
    protected SharedPreferences prefs;
    /**
     * Assigned in onCreate after the launcher attach, so getInstance returns null until the
     * Application has been created.
     */
    private static MainApplication instance;

    private ApiClient requestManager;
    private HttpProxyCacheServer imageLoader;
    /**
     * Preferences key that caches the origin pcid; a stored "default", or no entry, means it still
     * has to be fetched from the server.
     */
    final String originChannelKey = "origin_channel_name_new";
    /**
     * Preferences key for a boolean that becomes true only after the server answers the device-add
     * call, so the report repeats on each launch until one succeeds.
     */
    private final String deviceAddKey = "device_add_send";

    PushAgent pushAgent;

    private String umengToken;

    /**
     * Starts as UMeng and is overwritten by each enabled registration, so it ends up holding the
     * last channel that was registered.
     */
    Constants.PushChannel pushType = Constants.PushChannel.UMeng;

    /**
     * "default" means unknown; applyOriginChannel passes it to AppData but skips TalkingData setup
     * while it holds this value.
     */
    String pcIdOrigin = "default";

    /**
     * Holds the last uploaded token as "type: token", for example "umeng: abc123".
     */
    String pushSummary = "";

    private String channelName = "default";
    private String romType = "";
    private int versionCode = 0;
    /**
     * -1 means unset; setServerTimeOffset records only the first value it receives.
     */
    private long serverTimeOffset = -1;
    /**
     * Per-vendor count of registration attempts; each PushInit event is logged before the
     * increment, so the first event carries 0.
     */
    private long xiaomiInitCount = 0;
    /**
     * Becomes true once Umeng returns a device token.
     */
    private boolean ready = false;

    private long huaweiInitCount = 0;
    private long umengInitCount = 0;

    public static MainApplication getInstance() {
        return instance;
    }

    /**
     * Casts the application context, so it works from any Context of this app; it returns null if
     * initImageLoader failed or this is not the main process.
     */
    public static HttpProxyCacheServer getImageLoader(Context context) {
        return ((MainApplication) context.getApplicationContext()).imageLoader;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // A failed attach is printed and ignored so that the rest of startup still runs.
        try {
            Launcher.get().attach(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
        instance = this;

        prefs = getSharedPreferences("SETTING", MODE_PRIVATE);

        initCrashReport();

        // The order matters here. Storage is opened before expired videos are cleared, and
        // CacheManager is initialized in initSingletons before initImageLoader reads its cache
        // directory. The request manager is built before the channel and device-add steps send
        // requests.
        if (isMainProcess()) {
            StorageManager2.getInstance().open(this);
            VideoCache.getInstance().clearExpired();
            initSingletons();
            initRequestManager();
            initImageLoader();
            setupSyncAccount();
            initPlugins();
            loadChannelConfig();
            sendDeviceAddIfNeeded();
            startBackgroundService();

            initSharkInBackground();

            PushBootstrap.init(this);
        }

        // Runs in every process. Inside it, only the Xiaomi registration checks for the main
        // process itself.
        initPushChannel();
    }

    /**
     * A failure here is printed and swallowed, so startup goes on without crash reporting.
     */
    private void initCrashReport() {
        try {
            CrashReport.initCrashReport(getApplicationContext(), "YOUR_BUGLY_APP_ID", false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initPlugins() {
        try {
            WeChatShare.getInstance().register(this);
            QQShare.getInstance().init(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void initSingletons() {
        try {
            CacheManager.getInstance().init(this);
            TokenManager2.getInstance().init(this);
            NetworkMonitor.init(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the request from the device udid only while the sent flag is false; once the server
     * has replied, later launches skip the call.
     */
    private void sendDeviceAddIfNeeded() {
        boolean deviceAddSend = this.prefs.getBoolean(this.deviceAddKey, false);
        if (!deviceAddSend) {
            DeviceAddReqWrapper wrapper = new DeviceAddReqWrapper(this, getInstance().getUdid2());
            DeviceAddReq deviceAddReq = wrapper.getDeviceAddReq();
            sendDeviceAdd(deviceAddReq);
        }
    }

    /**
     * Returns quietly if the client or its API is unavailable; the flag stays false, so the next
     * launch tries again.
     */
    private void sendDeviceAdd(DeviceAddReq deviceAddReq) {
        final ApiClient client = getRequestManager();
        if (client == null) return;

        Gson gson = new Gson();
        final String paramString = gson.toJson(deviceAddReq);

        final ApiService api = client.getApi();
        if (api == null) return;

        final retrofit2.Call<BaseRsp> call = api.addDevice(paramString);
        RspCall callback = new RspCall(Object.class) {
            // Each sendDeviceAdd call creates its own callback, so the retry counter applies to
            // one send only.
            int retryCount = 0;

            @Override
            public void onReturn(Object ret) {
                RealRsp<Object> rsp = (RealRsp<Object>) ret;
                handleResult(rsp);
            }

            // Marks the device as reported on any returned response, whatever its content; commit
            // writes synchronously, so the flag is saved before the method returns.
            public void handleResult(RealRsp<Object> rsp) {
                SharedPreferences.Editor editor = prefs.edit();
                editor.putBoolean(deviceAddKey, true);
                editor.commit();
            }

            // Retry once with a fresh copy of the request
            @Override
            public void onError(Throwable throwable) {
                if (retryCount < 1) {
                    ++retryCount;
                    // Retrofit lets a Call run only once, so the retry clones it. After a second
                    // failure nothing more is sent and the flag stays false.
                    client.sendRequest(call.clone(), this);
                }
            }

        };
        client.sendRequest(call, callback);
    }

    /**
     * Font loading runs on its own thread so it does not hold up onCreate. init is called before
     * preload, and any exception stays inside the thread.
     */
    private void initSharkInBackground() {
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    uhuh.ugc.shark.c.command.FontLoader.getInstance().init(MainApplication.this);
                    uhuh.ugc.shark.c.command.FontLoader.getInstance().preload(MainApplication.this);
                } catch (Exception e) {
                    e.printStackTrace();
                }
           }
        }).start();
    }

    private void registerOppoPush() {
        com.coloros.mcssdk.a_2.c().a(this,
                "YOUR_OPPO_APP_KEY",
                "YOUR_OPPO_APP_SECRET", new com.coloros.mcssdk.d.b_2() {
                    @Override
                    public void a(int i, String s) {
                        Log.i("oppo", "onRegister " + i + " " + s);
                        // The token is uploaded under type "coloros" only when it is non-empty and
                        // the returned code is 0; every other result is only logged.
                        if (!TextUtils.isEmpty(s)) {
                            if (i == 0) {
                                uploadPushToken(s, "coloros");
                            }
                        }
                    }

                    @Override
                    public void a(int i) {
                        Log.i("oppo", "onUnRegister " + i);
                    }

                    @Override
                    public void a(int i, List<com.coloros.mcssdk.e.e> list) {
                    }

                    @Override
                    public void b(int i, List<com.coloros.mcssdk.e.e> list) {
                    }

                    @Override
                    public void c(int i, List<com.coloros.mcssdk.e.e> list) {
                    }

                    @Override
                    public void d(int i, List<com.coloros.mcssdk.e.e> list) {
                    }

                    @Override
                    public void e(int i, List<com.coloros.mcssdk.e.e> list) {
                    }

                    @Override
                    public void f(int i, List<com.coloros.mcssdk.e.e> list) {
                    }

                    @Override
                    public void g(int i, List<com.coloros.mcssdk.e.e> list) {
                    }

                    @Override
                    public void h(int i, List<com.coloros.mcssdk.e.e> list) {
                    }

                    @Override
                    public void i(int i, List<com.coloros.mcssdk.e.e> list) {
                    }

                    @Override
                    public void a(int i, int i1) {
                        Log.i("oppo", "onGetPushStatus " + i + " " + i1);
                    }

                    @Override
                    public void b(int i, String s) {

                    }

                    @Override
                    public void b(int i, int i1) {
                        Log.i("oppo", "onGetNotificationStatus " + i + " " + i1);
                    }
                });
    }

    /**
     * One try block covers everything, so an exception in any step skips the rest, including
     * registration. For example, "sys_emui" registers Huawei only. An unrecognised ROM registers
     * Xiaomi and then Umeng, leaving pushType as UMeng if Umeng is enabled, else Xiaomi if Xiaomi
     * is enabled, else its starting value.
     */
    private void initPushChannel() {
        try {
            romType = SystemInfo.getRomType(this);

            // The coloros check overrides whatever SystemInfo reported, so that branch of the
            // switch is taken.
            if (com.coloros.mcssdk.a_2.a(this)) {
                romType = "coloros";
            }

            MobclickAgent.setScenarioType(this,
                    MobclickAgent.EScenarioType.E_UM_NORMAL);

            // Umeng is configured before PushAgent.getInstance. pushAgent must be set before the
            // switch, because registerUmengPush uses it.
            UMConfigure.init(this,
                    1,
                    "YOUR_UMENG_APP_KEY");

            pushAgent = PushAgent.getInstance(this);
            switch (romType) {
                case "sys_miui":
                    registerXiaomiPush();
                    break;
                case "sys_emui":
                    registerHuaweiPush();
                    break;
                case "coloros":
                    registerXiaomiPush();
                    registerUmengPush();
                    registerOppoPush();
                    // Assigned after all three registrations, so on this branch pushType is always
                    // Oppo, whichever of the others were enabled.
                    pushType = Constants.PushChannel.Oppo;
                    break;
                default:
                    registerXiaomiPush();
                    registerUmengPush();
                    break;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public void registerXiaomiPush() {
        // Runs only when the own-pid process list check confirms the main process and the client
        // config value is exactly 1.
        if (isMainProcess2() && ClientConfigStore.getInitXiaomiEnable(this) == 1) {
            MiPushClient.registerPush(MainApplication.this, "YOUR_MIPUSH_APP_ID", "YOUR_MIPUSH_APP_KEY");
            pushType = Constants.PushChannel.Xiaomi;

            LogEventCache.getInstance().addEvent(new PushInit(xiaomiInitCount, Constants.PushVendor.Xiaomi));
            // Each init event is flushed at once under "push_init" instead of waiting in the
            // cache.
            LogEventCache.getInstance().flushEvents(this, "push_init", false);
            xiaomiInitCount++;

            Log.i("LogSender_Token_mi_init",""+xiaomiInitCount);
        }
    }

    public void registerHuaweiPush() {
        // Unlike the Xiaomi path, this has no process check, so it runs in every process where the
        // config value is 1.
        if (ClientConfigStore.getInitHuaweiEnable(this) == 1) {
            pushType = Constants.PushChannel.Huawei;
            HMSAgent.init(this);

            LogEventCache.getInstance().addEvent(new PushInit(huaweiInitCount, Constants.PushVendor.Huawei));
            LogEventCache.getInstance().flushEvents(this, "push_init", false);
            huaweiInitCount++;
            Log.i("LogSender_Token_hw_init",""+huaweiInitCount);
        }
    }

    public void registerUmengPush() {
        if (ClientConfigStore.getInitUmengEnable(this) == 1) {
            pushType = Constants.PushChannel.UMeng;
            pushAgent.setNotificationPlaySound(1);

            LogEventCache.getInstance().addEvent(new PushInit(umengInitCount, Constants.PushVendor.UMeng));
            LogEventCache.getInstance().flushEvents(this, "push_init", false);
            umengInitCount++;
            Log.i("LogSender_Token_um_init",""+umengInitCount);

            // On success the token is stored, ready is set, the token is uploaded and a success
            // event is flushed. The agent is then started and enabled. On failure only the error
            // code and description are logged, joined by "|".
            pushAgent.register(new IUmengRegisterCallback() {
                @Override
                public void onSuccess(String deviceToken) {
                    umengToken = deviceToken;
                    MainApplication.getInstance().setReady(true);

                    Log.i("Token_umeng", "umengToken= "+ umengToken);
                    Log.i("k9527", "udid= "+ getUdid2());

                    uploadPushToken(deviceToken, "umeng");

                    LogEventCache.getInstance().addEvent(new PushInitSuccess(umengToken, Constants.PushVendor.UMeng));
                    LogEventCache.getInstance().flushEvents(MainApplication.this, "push_init_suc", false);

                    PushAgent.getInstance(MainApplication.this).onAppStart();

                    PushAgent.getInstance(MainApplication.this).enable(new IUmengCallback() {
                        @Override
                        public void onSuccess() {
                        }

                        @Override
                        public void onFailure(String errorCode, String errorDes) {
                        }
                    });
                }

                @Override
                public void onFailure(String errorCode, String errorDesc) {
                    Log.e(MainApplication.class.getSimpleName(), "deviceToken onFailure " + errorCode + " " + errorDesc);

                    LogEventCache.getInstance().addEvent(new PushInitError(errorCode+"|"+errorDesc, Constants.PushVendor.UMeng));
                    LogEventCache.getInstance().flushEvents(MainApplication.this, "push_init_err", false);
                }
            });

            // The handler is installed right after register is called, without waiting for the
            // registration callback.
            UmengMessageHandler messageHandler = createUmengMessageHandler();
            pushAgent.setMessageHandler(messageHandler);
        }
    }


    /**
     * Custom messages are passed on whole, tagged "through". Notification messages are passed on
     * only when extra has an action of open_one_video, open_msg or open_category, and all three
     * are handled the same way. A missing extra, a missing action or any other action is dropped
     * without a log. A null message logs a PushVideoError and flushes it under "push_init_err".
     */
    private UmengMessageHandler createUmengMessageHandler() {
        return new UmengMessageHandler() {

            @Override
            public void dealWithCustomMessage(Context context, final UMessage msg) {
                if (msg == null) {
                    LogEventCache.getInstance().addEvent(new PushVideoError("-1", "umeng_parser_through_intent_url_error", "-1", Constants.PushChannel.UMeng));
                    LogEventCache.getInstance().flushEvents(MainApplication.this, "push_init_err", false);
                    return;
                }

                ShowSellService.launchService(MainApplication.this, msg.extra, msg.custom, Constants.PushChannel.UMeng, "through");
            }

            @Override
            public void dealWithNotificationMessage(Context context, UMessage msg) {
                if (msg == null) {
                    LogEventCache.getInstance().addEvent(new PushVideoError("-1", "umeng_parser_notify_intent_url_error", "-1", Constants.PushChannel.UMeng));
                    LogEventCache.getInstance().flushEvents(MainApplication.this, "push_init_err", false);
                    return;
                }

                Map<String, String> extra = msg.extra;
                if (extra != null && extra.containsKey("action")) {
                    String action = extra.get("action");

                    if (action.equals("open_one_video")) {

                        // The action is copied into the message's own extra under "move" before
                        // that map is handed to the service.
                        msg.extra.put("move", action);
                        Map<String, String> stats = new HashMap<>();
                        stats.put("title", extra.get("title"));
                        stats.put("subtitle", extra.get("subtitle"));
                        stats.put("push_style", extra.get("push_style"));
                        // The stats argument is HashMap.toString, for example "{title=A,
                        // subtitle=B, push_style=1}"; the key order is not fixed, and missing keys
                        // appear as null.
                        ShowSellService.launchService(MainApplication.this, msg.extra, stats.toString(), Constants.PushChannel.UMeng, "notice");

                    } else if (action.equals("open_msg")) {

                        msg.extra.put("move", action);
                        Map<String, String> stats = new HashMap<>();
                        stats.put("title", extra.get("title"));
                        stats.put("subtitle", extra.get("subtitle"));
                        stats.put("push_style", extra.get("push_style"));
                        ShowSellService.launchService(MainApplication.this, msg.extra, stats.toString(), Constants.PushChannel.UMeng, "notice");

                    } else if (action.equals("open_category")) {

                        msg.extra.put("move", action);
                        Map<String, String> stats = new HashMap<>();
                        stats.put("title", extra.get("title"));
                        stats.put("subtitle", extra.get("subtitle"));
                        stats.put("push_style", extra.get("push_style"));
                        ShowSellService.launchService(MainApplication.this, msg.extra, stats.toString(), Constants.PushChannel.UMeng, "notice");

                    }
                }
            }

            // Returns whatever the base handler computed; the action checks below do not change
            // the result.
            @Override
            public int getNotificationDefaults(Context context, UMessage msg) {
                int defaults = super.getNotificationDefaults(context, msg);
                if (msg != null) {
                    Map<String, String> extra = msg.extra;

                    if (extra != null && extra.containsKey("action")) {
                        String action = extra.get("action");
                        if (action.equals("open_msg")) {
                        } else if (action.equals("open_one_video")) {
                            String vid = extra.get("vid");
                            if (!TextUtils.isEmpty(vid) && TextUtils.isDigitsOnly(vid)) {
                                Long videoId = Long.parseLong(vid);
                            }
                        }
                    }
                }
                return defaults;
            }
        };
    }

    /**
     * Reads the ROM type fresh from SystemInfo rather than the field, so the coloros override is
     * not seen and only emui or miui devices are affected. It disables the agent and installs a
     * handler that only logs, so notifications stop reaching ShowSellService. pushAgent must
     * already have been set by initPushChannel.
     */
    public void disableUmengPush() {
        String romType = SystemInfo.getRomType(this);
        if ("sys_emui".equals(romType) || "sys_miui".equals(romType)) {
            pushAgent.disable(new IUmengCallback() {

                @Override
                public void onSuccess() {
                    Log.e(MainApplication.class.getSimpleName(), "onSuccess()");
                }

                @Override
                public void onFailure(String s, String s1) {
                    Log.e(MainApplication.class.getSimpleName(), "onFailure(String s, String s1) " + s + " " + s1);
                }
            });
            UmengMessageHandler messageHandler = new UmengMessageHandler() {
                @Override
                public void dealWithNotificationMessage(Context context, UMessage msg) {
                    Log.e(MainApplication.class.getSimpleName(), "dealWithNotificationMessage");
                }
            };
            pushAgent.setMessageHandler(messageHandler);
        }
    }

    public void uploadPushToken(String token, String type) {
        // The summary is recorded before the request is sent, so it reflects the latest attempt
        // even if the upload fails.
        pushSummary = String.format("%s: %s", type, token);

        Gson gson = new Gson();
        UpdatePushInfoReq req = new UpdatePushInfoReq(token, type);
        String paramString = gson.toJson(req);

        ApiClient api = getRequestManager();

        retrofit2.Call<BaseRsp> call = api.getApi().updatePushInfo(paramString);
        // The result and any error are ignored, so a failed upload is neither retried nor
        // recorded.
        RspCall callback = new RspCall(Object.class) {
            @Override
            public void onReturn(Object ret) {
                RealRsp<Object> rsp = (RealRsp<Object>) ret;
                handleResult(rsp);
            }

            public void handleResult(RealRsp<Object> rsp) {
            }

            @Override
            public void onError(Throwable throwable) {
            }
        };
        api.sendRequest(call, callback);
    }

    /**
     * Defaults to "normal" until setStartMode changes it.
     */
    private String startMode = "normal";

    public String getStartMode() {
        return startMode;
    }

    /**
     * Defaults to Login until setLoginType changes it.
     */
    private Constants.MessageType loginType = Constants.MessageType.Login;

    public void setLoginType(Constants.MessageType loginType) {
        this.loginType = loginType;
    }

    public Constants.MessageType getLoginType() {
        return this.loginType;
    }

    public void setStartMode(String mode) {
        this.startMode = mode;
    }

    private void initRequestManager() {
        try {
            requestManager = new ApiClient(this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Construction is retried on each call while the client is still null, so callers get a client
     * as soon as building one succeeds.
     */
    public ApiClient getRequestManager() {
        if (requestManager == null)
            initRequestManager();

        return requestManager;
    }

    /**
     * Returns true only if the running-process list has an entry with this pid whose name equals
     * the package name. It returns false when the list is null or nothing matches.
     */
    private boolean isMainProcess2() {
        ActivityManager activityManager = (ActivityManager)
                getSystemService(android.content.Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        String mainProcessName = getPackageName();
        int myPid = android.os.Process.myPid();
        if (processes != null) {
            for (ActivityManager.RunningAppProcessInfo info : processes) {
                if (info.pid == myPid && mainProcessName.equals(info.processName)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Android does not call onTerminate on production devices, so the monitor release here cannot
     * be relied on as cleanup.
     */
    @Override
    public void onTerminate() {
        Log.d("MainApplication", "Application Terminated");
        stopBackgroundService();
        super.onTerminate();
    }

    public String getChannelName() {
        return channelName;
    }

    public String getRomType() {
        return romType;
    }

    public String getPcIdOrigin() {
        return pcIdOrigin;
    }

    /**
     * channelName comes from the manifest meta-data "UMENG_CHANNEL". If metaData is null, the
     * exception is caught, channelName stays "default" and the pcid steps are skipped.
     */
    private void loadChannelConfig() {
        try {
            PackageManager pm = getPackageManager();
            ApplicationInfo appInfo = pm.getApplicationInfo(getPackageName(), PackageManager.GET_META_DATA);
            Object userChannel = appInfo.metaData.get("UMENG_CHANNEL");
            if (userChannel != null)
                channelName = userChannel.toString();

            pcIdOrigin = prefs.getString(originChannelKey, "default");//如果缓存了就不需要再请求了

            // A cached pcid is used directly; only the "default" sentinel causes a server request.
            if ("default".equals(pcIdOrigin)) {
                fetchOriginPcid();
            } else {
                applyOriginChannel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends an empty JSON body. A non-empty pcid is kept and cached; an empty one leaves
     * "default", which is requested again on the next launch. applyOriginChannel runs on both
     * success and error, so AppData always gets a value.
     */
    private void fetchOriginPcid() {
        retrofit2.Call<BaseRsp> request = getRequestManager().getApi().getOriginPcid("{}");
        RspCall callback = new RspCall(OriginPcidRsp.class) {
            @Override
            public void onReturn(Object ret) {
                RealRsp<OriginPcidRsp> rsp = (RealRsp<OriginPcidRsp>) ret;
                handleResult(rsp);
            }

            public void handleResult(RealRsp<OriginPcidRsp> rsp) {
                OriginPcidRsp originPcidRsp = rsp.data;
                String pcId = originPcidRsp.getPcid();
                if (!TextUtils.isEmpty(pcId)) {
                    pcIdOrigin = pcId;
                    prefs.edit().putString(originChannelKey, pcIdOrigin).apply();
                }
                applyOriginChannel();
            }

            @Override
            public void onError(Throwable ex) {
                ex.printStackTrace();
                applyOriginChannel();
            }

        };
        getRequestManager().sendRequest(request, callback);
    }

     /**
      * Example: a fetched pcid "abc" is stored in AppData and starts TalkingData with it, while
      * "default" only reaches AppData.
      */
     private void applyOriginChannel() {
        AppData.getInstance(this).setPcIdOrigin(pcIdOrigin);
        if (!"default".equals(pcIdOrigin)) {
            TalkingDataAppCpa.init(this, "YOUR_TALKINGDATA_APP_ID", pcIdOrigin);
        }
    }

    public int getVersionCode() {
        // 0 means not loaded yet. If the lookup fails, 0 is returned and the lookup is tried again
        // on the next call.
        if (versionCode != 0) {
            return versionCode;
        }
        try {
            PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(),0);
            versionCode = pi.versionCode;
        } catch (Exception e){
            e.printStackTrace();
        }
        return versionCode;
    }

    /**
     * The udid comes from the DeviceData instance returned by getInstanceNoPhoneState, and the
     * device-add request is built with it.
     */
    public String getUdid2() {
        DeviceData deviceData = DeviceData.getInstanceNoPhoneState(this);
        return deviceData.getUdid();
    }

    private void initImageLoader() {
        try {

            // The proxy cache keeps at most 20 files in CacheManager's directory and names them
            // through StringDecodeAdapter, so CacheManager must be initialized first.
            imageLoader = new HttpProxyCacheServer.Builder(this)
                    .maxCacheFilesCount(20)
                    .cacheDirectory(CacheManager.getInstance().getCacheDir())
                    .fileNameGenerator(new StringDecodeAdapter())
                    .build();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Creates an account named after the app with its own account type. Only on first creation,
     * when addAccountExplicitly returns true, is it made syncable, set to auto-sync and given a
     * periodic sync of 20 seconds for the authority. A sync is requested on every launch whether
     * or not the account already existed. It returns true even when an exception was caught.
     */
    private boolean setupSyncAccount() {
        try {
            AccountManager accountManager = (AccountManager) getApplicationContext().getSystemService(Context.ACCOUNT_SERVICE);
            String accountName = getString(R.string.app_name);

            String password = "melon_passwd";
            String accountType = "com.lorvidor.elvetor.sync_type";
            String authority = "z.opp.o.file.provider";
            final long syncFrequency = 20;//20 seconds

            Account account = new Account(accountName, accountType);
            boolean accountCreated = accountManager.addAccountExplicitly(account, password, null);
            if (accountCreated) {
                ContentResolver.setIsSyncable(account, authority, 1);
                ContentResolver.setSyncAutomatically(account, authority, true);
                ContentResolver.addPeriodicSync(account, authority, new Bundle(), syncFrequency);
            }

            ContentResolver.requestSync(account,authority,new Bundle());
        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }


    /**
     * Returns the unknown label when READ_PHONE_STATE is not granted or the subscriber id is null.
     * Otherwise it matches fixed prefixes: 46000 or 46002 give the first carrier name, 46001 the
     * second, 46003 the third, and anything else gives unknown.
     */
    public String getCarrierName() {
        String carrierName = "未知";
        int checkHasPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.READ_PHONE_STATE);
        if (checkHasPermission != PackageManager.PERMISSION_GRANTED) {
            return carrierName;
        }
        TelephonyManager telephonyManager = ((TelephonyManager) getSystemService(TELEPHONY_SERVICE));
        String operator = telephonyManager.getSubscriberId();
        if (operator == null) {
            return "未知";
        }
        if (operator.startsWith("46000") || operator.startsWith("46002")) {
            return "中国移动";
        } else if (operator.startsWith("46001")) {
            return "中国联通";
        } else if (operator.startsWith("46003")) {
            return "中国电信";
        } else {
            return "未知";
        }
    }

    /**
     * Despite the name, no service is started; this only initializes AppLifecycleMonitor, and
     * stopBackgroundService releases it.
     */
    private void startBackgroundService() {
        AppLifecycleMonitor.getInstance().init(this);
    }

    private void stopBackgroundService() {
        AppLifecycleMonitor.getInstance().release();
    }

    /**
     * serverTime is in seconds. For example, a server value of 1000 while the device clock reads
     * 990000 ms gives 1000 - 990 = 10. Only the first call is stored, while the value is still -1.
     */
    public void setServerTimeOffset(long serverTime) {
        if (serverTimeOffset == -1) {
            serverTimeOffset = serverTime - System.currentTimeMillis()/1000;
        }
    }

    /**
     * Returns the stored offset in milliseconds, for example 10 s gives 10000. Before any set it
     * returns -1000.
     */
    public long getServerTime() {
        return serverTimeOffset*1000;
    }

    public boolean isReady() {
        return ready;
    }

    /**
     * Set to true from the Umeng registration success callback.
     */
    public void setReady(boolean ready) {
        this.ready = ready;
    }
}
