package com.lorvidor.elvetor.util;

import android.app.ActivityManager;
import android.content.Context;

import com.lorvidor.elvetor.statusbar.RomDetector;

import java.util.List;

public class SystemInfo {

    /**
     * "sys_miui" on MIUI, "sys_emui" on EMUI, "" on any other ROM.
     */
    public static String getRomType(Context context) {
        if (RomDetector.isMiui()) {
            return "sys_miui";
        }
        if (RomDetector.isEmui()) {
            return "sys_emui";
        }
        return "";
    }

    public static boolean isEmui(Context context) {
        return "sys_emui".equals(getRomType(context));
    }

    /**
     * Class name of the activity on top of this app's task, or "" when it is not known.
     */
    public static String getTopActivityName(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> tasks = am.getRunningTasks(1);
        if (tasks != null && !tasks.isEmpty() && tasks.get(0).topActivity != null) {
            return tasks.get(0).topActivity.getClassName();
        }
        return "";
    }
}
