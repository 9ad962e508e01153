/*
 * Gives one entry point for Glide request managers from a context, an activity or a fragment, cast
 * to the generated GlideRequests type so callers get the module's typed request API.
 */
package com.lorvidor.elvetor.glide;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;

import com.bumptech.glide.Glide;

public final class GlideHelper {
    public static GlideRequests getRequestManager(Context context) {
        return (GlideRequests) Glide.with(context);
    }

    public static GlideRequests getRequestManager(FragmentActivity context) {
        return (GlideRequests) Glide.with(context);
    }

    public static GlideRequests getRequestManager(Fragment context) {
        return (GlideRequests) Glide.with(context);
    }
}
