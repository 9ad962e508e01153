package com.lorvidor.elvetor.host;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.provider.MediaStore;
import android.provider.Settings;

import java.io.InputStream;
import java.io.OutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The phone's own screens that the app starts for a result, answered as by a user who goes along:
 * the album picker hands back the newest picture of the gallery (see Album.addImage), the crop
 * screen writes the picture it is given, cut to the asked aspect and size, and the camera a photo,
 * to the EXTRA_OUTPUT they are given; the settings page for installing unknown apps lets this app
 * install packages from then on (before it, the phone refuses, as phones do). No app logic.
 */
final class PhoneScreens {
    private PhoneScreens() {
    }

    /** The screen's answer to the intent, or null where the phone has no such screen. */
    static Instrumentation.ActivityResult answer(Intent intent) {
        String action = String.valueOf(intent.getAction());
        if (action.equals(Intent.ACTION_PICK) && String.valueOf(intent.getType()).startsWith("image/")) {
            Uri picked = Album.newestImage();
            return picked == null ? result(Activity.RESULT_CANCELED, null) : result(Activity.RESULT_OK, new Intent().setData(picked));
        }
        if (action.equals("com.android.camera.action.CROP") || action.equals(MediaStore.ACTION_IMAGE_CAPTURE)) {
            try {
                Bitmap picture;
                if (action.equals(MediaStore.ACTION_IMAGE_CAPTURE)) {
                    picture = Bitmap.createBitmap(640, 480, Bitmap.Config.ARGB_8888);
                    picture.eraseColor(Color.DKGRAY);
                } else {
                    picture = crop(intent);
                }
                try (OutputStream out = AppHost.context().getContentResolver().openOutputStream(intent.getParcelableExtra(MediaStore.EXTRA_OUTPUT), "wt")) {
                    picture.compress("PNG".equals(intent.getStringExtra("outputFormat")) ? Bitmap.CompressFormat.PNG
                            : Bitmap.CompressFormat.JPEG, 90, out);
                }
                return result(Activity.RESULT_OK, new Intent());
            } catch (Exception unreadable) {
                return result(Activity.RESULT_CANCELED, null);
            }
        }
        if (action.equals(Settings.ACTION_MANAGE_UNKNOWN_APP_SOURCES)) {
            shadowOf(AppHost.context().getPackageManager()).setCanRequestPackageInstalls(true);
            return result(Activity.RESULT_OK, null);
        }
        return null;
    }

    /** The middle of the given picture in the aspect asked for (aspectX:aspectY), at outputX x outputY. */
    private static Bitmap crop(Intent intent) throws Exception {
        Bitmap source;
        try (InputStream in = AppHost.context().getContentResolver().openInputStream(intent.getData())) {
            source = BitmapFactory.decodeStream(in);
        }
        int w = source.getWidth(), h = source.getHeight();
        int ax = intent.getIntExtra("aspectX", 0), ay = intent.getIntExtra("aspectY", 0);
        if (ax > 0 && ay > 0) {
            if (w * ay > h * ax) w = h * ax / ay;
            else h = w * ay / ax;
        }
        Bitmap cut = Bitmap.createBitmap(source, (source.getWidth() - w) / 2, (source.getHeight() - h) / 2, w, h);
        int ox = intent.getIntExtra("outputX", 0), oy = intent.getIntExtra("outputY", 0);
        return ox > 0 && oy > 0 ? Bitmap.createScaledBitmap(cut, ox, oy, true) : cut;
    }

    private static Instrumentation.ActivityResult result(int code, Intent data) {
        return new Instrumentation.ActivityResult(code, data);
    }
}
