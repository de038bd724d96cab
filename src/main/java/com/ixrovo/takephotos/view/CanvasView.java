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

    /**
     * Only a Context constructor exists, so this view is built in code; handler, pixels and
     * preview start null.
     */
    public CanvasView(Context context) {
        super(context);
    }


    @Override
    public native void onMeasure(int widthMeasureSpec, int heightMeasureSpec);

    @Override
    public native void onDraw(Canvas canvas);


    @Override
    public native void onWindowVisibilityChanged(int visibility);

}
