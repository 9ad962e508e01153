package com.zalretor.android.lib.storage.manager;

import android.content.Context;

import com.zalretor.android.lib.storage.database.Database;

/**
 * Opens the app's local storage at start (MainApplication.onCreate).
 */
public final class StorageManager2 {
    private static final StorageManager2 instance = new StorageManager2();

    private StorageManager2() {
    }

    public static StorageManager2 getInstance() {
        return instance;
    }

    public void open(Context context) {
        Database.open(context.getApplicationContext());
    }
}
