package com.ixrovo.takephotos.view;

public class PreViewBuild$4 implements Runnable {

    public final PreViewBuild preViewBuild;
    public final byte[] bytes;

    public PreViewBuild$4(PreViewBuild preViewBuild, byte[] bs) {
        this.preViewBuild = preViewBuild;
        // Keeps a reference to the array passed in; it is not copied, so later changes by the
        // caller are visible here.
        this.bytes = bs;
    }

    @Override
    public native void run();
}
