package com.ixrovo.takephotos.view;

/**
 * Runnable that keeps its PreViewBuild so that run() can act on it.
 */
public class PreViewBuild$2 implements Runnable {

    public final PreViewBuild preViewBuild;

    public PreViewBuild$2(PreViewBuild build) {
        this.preViewBuild = build;
    }

    @Override
    public void run() {
        // Hides the focus mark.
        PreViewBuild.callO(preViewBuild);
    }
}
