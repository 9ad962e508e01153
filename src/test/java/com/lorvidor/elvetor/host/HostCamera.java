package com.lorvidor.elvetor.host;

import android.hardware.Camera;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowCamera;

/** The phone's back camera: Robolectric's camera, with separate video sizes as most phones list. */
@Implements(Camera.class)
public class HostCamera extends ShadowCamera {
    @Implementation
    @Override
    protected Camera.Parameters getParameters() {
        Camera.Parameters p = super.getParameters();
        p.set("video-size-values", "1280x720,640x480");
        return p;
    }
}
