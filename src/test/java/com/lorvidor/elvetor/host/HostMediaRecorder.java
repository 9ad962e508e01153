package com.lorvidor.elvetor.host;

import android.media.MediaRecorder;
import android.os.SystemClock;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowMediaRecorder;

import java.io.File;

/**
 * The phone's camera recorder (robolectric.properties): on stop it has written a real clip of the
 * time recorded on the app's clock, at the size asked for, to the output file (made with ffmpeg,
 * see Album.makeVideo); Robolectric's writes none. Stopped at once, it fails as a device's does.
 */
@Implements(MediaRecorder.class)
public class HostMediaRecorder extends ShadowMediaRecorder {
    private long started;

    @Implementation
    @Override
    protected void start() {
        super.start();
        started = SystemClock.uptimeMillis();
    }

    @Implementation
    @Override
    protected void stop() {
        super.stop();
        long recorded = SystemClock.uptimeMillis() - started;
        if (recorded < 100) throw new RuntimeException("stop failed.");
        File out = new File(getOutputPath());
        String size = getVideoWidth() > 0 ? getVideoWidth() + "x" + getVideoHeight() : "640x480";
        try {
            Album.makeVideo(out.getParentFile(), out.getName(), recorded / 1000.0, size);
        } catch (Exception e) {
            throw new RuntimeException(e);
        }
    }
}
