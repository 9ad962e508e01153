// Stand-in for Umeng analytics' MobclickAgent (Umeng SDK, not served): the members the app calls.
// Events are written to the log only; nothing leaves the device.
package com.umeng.analytics;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class MobclickAgent {

    public enum EScenarioType {
        E_UM_NORMAL
    }

    private static EScenarioType scenarioType = EScenarioType.E_UM_NORMAL;

    public static void setScenarioType(Context context, EScenarioType type) {
        scenarioType = type;
    }

    public static void onEvent(Context context, String eventId, Map<String, String> map) {
        Log.i("MobclickAgent", scenarioType + " " + eventId + " " + map);
    }
}
