package base.app.compat;

import android.os.Bundle;
import android.os.IBinder;

/**
 * Reads a binder from a Bundle; null for a null bundle or a missing key.
 */
public final class BundleBinders {
    private BundleBinders() {
    }

    public static IBinder getBinder(Bundle bundle, String key) {
        return bundle == null ? null : bundle.getBinder(key);
    }
}
