// Stand-in for Xiaomi push's MiPushMessage (MiPush SDK, not served): the getters the app reads.
package com.xiaomi.mipush.sdk;

import java.io.Serializable;
import java.util.HashMap;
import java.util.Map;

public class MiPushMessage implements Serializable {

    private String title;
    private String description;
    private int notifyId;
    private Map<String, String> extra = new HashMap<>();

    public MiPushMessage(String title, String description, int notifyId, Map<String, String> extra) {
        this.title = title;
        this.description = description;
        this.notifyId = notifyId;
        this.extra = extra;
    }

    public String getTitle() {
        return title;
    }

    public String getDescription() {
        return description;
    }

    public int getNotifyId() {
        return notifyId;
    }

    public Map<String, String> getExtra() {
        return extra;
    }

    @Override
    public String toString() {
        return "MiPushMessage{title=" + title + ", description=" + description + ", notifyId="
                + notifyId + ", extra=" + extra + "}";
    }
}
