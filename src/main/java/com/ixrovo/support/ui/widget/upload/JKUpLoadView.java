package com.ixrovo.support.ui.widget.upload;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.ixrovo.support.ui.widget.upload.listener.MImageViewListener;

import java.util.HashMap;

/**
 * A flow layout that is also an MImageViewListener, so it can itself be the callback target passed
 * to MImageView.g.
 */
public class JKUpLoadView extends MFlowLayout implements MImageViewListener {

    public interface OnAddImageListener {
        void onAddImage(View view);
    }

    public HashMap<String, MImageView> imageViews;
    public int imageCount;
    public OnAddImageListener addImageListener;

    public JKUpLoadView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public JKUpLoadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The two-argument constructor delegates here, so f() runs exactly once on either
        // construction path.
        f();
    }

    @Override
    public native void a();

    @Override
    public native void b(String id);

    @Override
    public native void c(String id);

    @Override
    public native void d(String id);

    public final native void e(int position, String defaultPath, String url);

    public final native void f();

    public native void setOnAddImageListener(OnAddImageListener listener);
}
