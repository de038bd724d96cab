package com.ixrovo.takephotos.view;

/**
 * Runnable that keeps its CanvasView so that run() can act on that view.
 */
public class CanvasView$1 implements Runnable {

    public final CanvasView view;

    public CanvasView$1(CanvasView canvasView) {
        this.view = canvasView;
    }


    @Override
    public void run() {
        view.invalidate();
        view.handler.postDelayed(this, 100);
    }
}
