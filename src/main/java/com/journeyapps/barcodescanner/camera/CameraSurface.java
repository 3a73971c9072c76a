/*
 * Wraps one preview target, either a SurfaceHolder or a SurfaceTexture, chosen by which
 * constructor is used, and hands it to an android.hardware.Camera. Each constructor rejects null,
 * so exactly one field is set.
 */
package com.journeyapps.barcodescanner.camera;

import android.graphics.SurfaceTexture;
import android.hardware.Camera;
import android.os.Build;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * The surface that the camera preview is displayed on.
 */
public class CameraSurface {
    private SurfaceHolder surfaceHolder;
    private SurfaceTexture surfaceTexture;

    public CameraSurface(SurfaceHolder surfaceHolder) {
        if(surfaceHolder == null) {
            throw new IllegalArgumentException("surfaceHolder may not be null");
        }
        this.surfaceHolder = surfaceHolder;
    }

    public CameraSurface(SurfaceTexture surfaceTexture) {
        if(surfaceTexture == null) {
            throw new IllegalArgumentException("surfaceTexture may not be null");
        }
        this.surfaceTexture = surfaceTexture;
    }

    /**
     * The holder takes priority; the texture path needs API level 11 (Honeycomb) or later, and
     * older devices get IllegalStateException. IOException from the camera call propagates to the
     * caller.
     */
    public void attachToCamera(Camera camera) throws IOException {
        if(surfaceHolder != null) {
            camera.setPreviewDisplay(surfaceHolder);
        } else {
            if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
                camera.setPreviewTexture(surfaceTexture);
            } else {
                throw new IllegalStateException("SurfaceTexture not supported.");
            }
        }
    }
}
