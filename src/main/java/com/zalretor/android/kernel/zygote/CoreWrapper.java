package com.zalretor.android.kernel.zygote;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;

import com.zalretor.android.kernel.CoreProcess;

/**
 * The core process's door (authority com.zalretor.android.kernel.zygote.CoreWrapper, process
 * :shark_core): call("shark") starts the kernel and hands back its service manager as the binder
 * "service" (see Invoker and ServiceManager.attach).
 */
public class CoreWrapper extends ContentProvider {
    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Bundle call(String method, String arg, Bundle extras) {
        if (!"shark".equals(method)) {
            return null;
        }
        CoreBootstrap.start();
        Bundle bundle = new Bundle();
        bundle.putBinder("service", CoreProcess.get().getServiceManager());
        return bundle;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
