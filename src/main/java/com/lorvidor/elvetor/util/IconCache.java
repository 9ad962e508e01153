package com.lorvidor.elvetor.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;

import com.lorvidor.elvetor.R;

import java.util.HashMap;
import java.util.Map;

/**
 * Process-wide cache of the bar level diamond icons, keyed by level "1" to "4", so feed columns
 * do not decode them on every bind.
 */
public class IconCache {
    private static IconCache instance = new IconCache();

    private Map<String, Drawable> icons = new HashMap<>();

    private IconCache() {
    }

    public static IconCache getInstance() {
        return instance;
    }

    /**
     * Loads the four level icons once; later calls keep what is loaded.
     */
    public void loadIcons(Context context) {
        if (icons.size() > 0) {
            return;
        }
        icons.put("1", context.getResources().getDrawable(R.drawable.bar_home_icon_diamond1));
        icons.put("2", context.getResources().getDrawable(R.drawable.bar_home_icon_diamond2));
        icons.put("3", context.getResources().getDrawable(R.drawable.bar_home_icon_diamond3));
        icons.put("4", context.getResources().getDrawable(R.drawable.bar_home_icon_diamond4));
    }

    /**
     * An empty level counts as level "1"; an unknown level gives null.
     */
    public Drawable getIcon(String level) {
        return icons.get(TextUtils.isEmpty(level) ? "1" : level);
    }
}
