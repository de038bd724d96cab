package com.ixrovo.takephotos.view;

import android.app.Activity;
import android.content.Context;
import android.net.Uri;
import android.os.Bundle;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.ixrovo.takephotos.wrapinterfaces.CameraTakePhotoListener;
import com.ixrovo.takephotos.wrapinterfaces.OnPreviewStatusChangeListener;

/**
 * Encapsulate camera
 */
public class CameraView  extends FrameLayout {


    public String TAG = "CameraView";

    public Activity activity;

    public PreViewBuild preViewBuild;

    public Preview preview;

    public int orientation = 0;

    /**
     * Starts false; neither constructor changes it.
     */
    public boolean useCamera2 = false;

    /**
     * Both constructors only call super, so activity, preViewBuild and preview stay null until set
     * elsewhere.
     */
    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);

    }

    public CameraView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * Takes the same arguments as b, except that b also takes isLockScreen.
     */
    public native void a(Activity activity, Bundle savedInstanceState,
                          final OnPreviewStatusChangeListener onPreviewStatusChangeListener, boolean useCamera2);

    public native void b(Activity activity, Bundle savedInstanceState,
                          final OnPreviewStatusChangeListener onPreviewStatusChangeListener, boolean isLockScreen, boolean useCamera2);

    @Override
    public native void onLayout(boolean changed, int left, int top, int right,
                                   int bottom);

    public native void c();

    public native void d();

    public native void e();

    public native void f(CameraTakePhotoListener takePhotoListener);

    /**
     * Flash, save target, grid lines and UI rotation are all set through native code.
     */
    public native void setFlash(int flashId);

    public native void setSavePhotoUri(Uri imageUri);

    public native int getCameraOrientation();

    public native void setCameraLine(boolean isShowLine);

    public native void setUIRotation(int rotation);

}
