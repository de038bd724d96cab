package com.ixrovo.cameraphontopop;

/**
 * Deferred task bound to one manager and carrying no other state.
 */
public class CameraManager$6 implements Runnable {
    public final CameraManager manager;

    public CameraManager$6(CameraManager manager) {
        this.manager = manager;
    }

    @Override
    public native void run();
}
