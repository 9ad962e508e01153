package com.zalretor.android.lib.core.app;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDex;

import com.zalretor.android.kernel.process.ProcessType;

import java.lang.reflect.Method;

public abstract class UhuhApp extends Application {

    /**
     * Stays MAIN until initProcess runs in onCreate.
     */
    public ProcessType mProcessName = ProcessType.MAIN;
    private String processName = "";
    private String melta = "";

    public String getMelta() {
        return melta;
    }

    public void setMelta(String melta) {
        this.melta = melta;
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Runs in attachBaseContext so secondary dex files are installed before onCreate loads
        // classes from them.
        MultiDex.install(this);
    }

    @Override
    public void onCreate() {
        super.onCreate();

        initProcess();
    }

    public String currentProcessName() {
        return processName;

    }

    public boolean isMainProcess() {
        return mProcessName == ProcessType.MAIN;
    }

    public boolean isCoreProcess() {
        return mProcessName == ProcessType.CORE;
    }

    public boolean isUGCProcess() {
        return mProcessName == ProcessType.CHILD_UGC;
    }

    // Reads the current process name via ActivityThread and classifies the process by its suffix.
    private void initProcess() {
        // If any reflective step fails, the exception is dropped and mProcessName keeps its
        // previous value, MAIN by default.
        try {
            String packageName = getApplicationInfo().packageName;
            String processName = getApplicationInfo().processName;
            Class<?> cl = Class.forName("android.app.ActivityThread");
            Method declaredMethod = cl.getDeclaredMethod("currentActivityThread", new Class[0]);
            declaredMethod.setAccessible(true);
            Object invoke = declaredMethod.invoke(null, new Object[0]);
            Method declaredMethod2 = cl.getDeclaredMethod("getProcessName", new Class[0]);
            declaredMethod2.setAccessible(true);
            Object invoke2 = declaredMethod2.invoke(invoke, new Object[0]);
            this.processName = (String)invoke2;
            // Matching either the application's process name or the package name counts as the
            // main process.
            if (this.processName.equals(processName) || this.processName.equals(packageName)) {
                mProcessName = ProcessType.MAIN;
            } else if (this.processName.endsWith("shark_core")) {
                mProcessName = ProcessType.CORE;
            } else if (this.processName.endsWith("shark_kin")) {
                mProcessName = ProcessType.CHILD_UGC;
            } else {
                mProcessName = ProcessType.OTHER;
            }
        } catch (Exception e) {
        }
    }


}
