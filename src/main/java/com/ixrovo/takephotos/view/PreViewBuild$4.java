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

    /** Writes the bytes to the save Uri, then tells the UI thread (1 written, 2 failed). */
    @Override
    public void run() {
        boolean ok = false;
        try (java.io.OutputStream out = preViewBuild.activity.getContentResolver().openOutputStream(PreViewBuild.getSaveUri(preViewBuild))) {
            out.write(bytes);
            ok = true;
        } catch (Exception e) {
            android.util.Log.e("PreViewBuild", "save picture failed", e);
        }
        preViewBuild.callbackHandler.sendEmptyMessage(ok ? 1 : 2);
    }
}
