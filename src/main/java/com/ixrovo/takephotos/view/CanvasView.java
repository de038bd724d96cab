/*
 * Overlay view whose onDraw lets the Preview paint on it. It repaints itself on a timer: while its
 * window is visible a Handler reposts RedrawRunnable every 100 ms, and any visibility change first
 * cancels the pending run. The preview field is assigned from outside; until then nothing is
 * drawn.
 */
package com.ixrovo.takephotos.view;

import android.content.Context;
import android.graphics.Canvas;
import android.os.Handler;
import android.view.View;

/**
 * 绘图类
 */
public class CanvasView extends View {

    public Handler handler;

    public int[] pixels;

    public Preview preview;

    public CanvasView(Context context) {
        super(context);
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), MeasureSpec.getSize(heightMeasureSpec));
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (preview != null) {
            preview.draw(canvas);
        }
    }


    /** Redraws (RedrawRunnable, every 100 ms) only while visible. */
    @Override
    public void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        if (handler == null) {
            // Created lazily on the thread delivering this callback, so redraws run on that
            // thread's Looper.
            handler = new Handler();
        }
        // Clearing first means a visibility change never leaves two loops running, and a hidden
        // window stops the loop.
        handler.removeCallbacksAndMessages(null);
        if (visibility == VISIBLE) {
            handler.post(new RedrawRunnable(this));
        }
    }

    public static class RedrawRunnable implements Runnable {

        public final CanvasView view;

        public RedrawRunnable(CanvasView canvasView) {
            this.view = canvasView;
        }


        @Override
        public void run() {
            view.invalidate();
            // Reposting itself turns one post into an endless cycle of about 10 redraws a second,
            // ended only by removeCallbacksAndMessages.
            view.handler.postDelayed(this, 100);
        }
    }

}
