package com.ixrovo.cameraphontopop;

import android.content.Intent;

/**
 * Deferred task that carries the manager and the intent given at creation.
 */
public class CameraManager$5 implements Runnable {
    public final CameraManager manager;
    public final Intent intent;

    public CameraManager$5(CameraManager manager, Intent intent) {
        this.manager = manager;
        this.intent = intent;
    }

    @Override
    public native void run();
}
