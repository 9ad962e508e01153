package com.lorvidor.elvetor.util;

import android.app.Activity;
import android.support.v4.app.NotificationManagerCompat;

import com.lorvidor.elvetor.param.log.PushGuideEvent;
import com.lorvidor.elvetor.utilView.PushGuideDialog;

/**
 * Offers the prompt to turn notifications on, under the same limits as the guide screen: only
 * while notifications are off, at most three times, at least three days apart.
 */
public class PushGuideHelper {

    /**
     * Returns whether the prompt was shown.
     */
    public boolean showPushGuide(Activity activity) {
        if (NotificationManagerCompat.from(activity).areNotificationsEnabled()) {
            return false;
        }
        int checkCount = PrefsHelper.getSwitchCheckCount(activity);
        if (checkCount >= 3) {
            return false;
        }
        long lastTime = Long.valueOf(PrefsHelper.getSwitchCheckTime(activity));
        long timeDays = (System.currentTimeMillis() - lastTime) / (24 * 60 * 60 * 1000);
        if (timeDays < 3) {
            return false;
        }
        new PushGuideDialog(activity).show();
        PrefsHelper.saveSwitchCheckTime(activity, String.valueOf(System.currentTimeMillis()));
        PrefsHelper.saveSwitchCheckCount(activity, checkCount + 1);
        LogReporter.getInstance(activity).logEvent(new PushGuideEvent(activity));
        return true;
    }
}
