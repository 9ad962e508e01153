package com.zalretor.android.lib.core;

import android.content.Context;
import android.net.Uri;
import android.os.Bundle;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

public final class Invoker {

    public static Bundle invokeCore(Context context, Bundle param) {
        final Bundle bundle = call(context, "com.zalretor.android.kernel.zygote.CoreWrapper", "shark", null, param);
        return bundle;
    }

    // Calls the given method on the content provider with the given authority; null on failure.
    private static Bundle call(Context context, String authority, String method, String name, Bundle args) {
        // Any failure, such as an unknown authority or an exception thrown by the provider, is
        // swallowed and yields null, so callers must accept a null Bundle.
        try {
            Uri uri = Uri.parse("content://" + authority);
            return context.getContentResolver().call(uri, method, name, args);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return null;
    }
}
