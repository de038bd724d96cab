package com.ixrovo.takephotos.view;

import android.annotation.TargetApi;
import android.app.Activity;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.MotionEvent;
import android.view.View;

import com.ixrovo.baselib.R;
import com.ixrovo.takephotos.cameraconctroller.CameraControllerManager2;
import com.ixrovo.takephotos.wrapinterfaces.ApplicationInterface;
import com.ixrovo.takephotos.wrapinterfaces.CameraTakePhotoListener;
import com.ixrovo.takephotos.wrapinterfaces.OnPreviewStatusChangeListener;

public class PreViewBuild implements ApplicationInterface {

    public Preview preview;

    public boolean camera2Supported = false;

    // 是否支持稳定的图像模式
    public boolean supportsAutoStabilise = false;

    // 是否支持强制4K显示
    public boolean supportsForceVideo4k = false;

    public boolean supportsFocusOrientation = false;

    public boolean isTouchFocusing = false;

    public CameraTakePhotoListener takePhotoListener;

    public Uri saveUri;

    public Activity activity;

    // 外接的拍照状态变化回调
    public OnPreviewStatusChangeListener statusChangeListener

            ;

    public Paint paint = new Paint();
    public RectF rectF = new RectF();
    public Bitmap bitmap = null;

    public boolean isPaused = false;


    public long lastFocusTime = -1;


    // 当前摄像头ID
    public int cameraId = 0;

    public int zoomFactor = 0;

    public float focusDistance = 0.0f;

    // 触摸聚焦成功、失败 drawable
    public Drawable focusSuccessDrawable = null;
    public Drawable focusFailDrawable = null;
    // 触摸聚焦默认 drawable
    public Drawable focusDrawable = null;

    /**
     * Starts true; the constructor leaves it unchanged.
     */
    public boolean hasFocusArea = true;

    public Handler messageHandler = null;
    public Runnable hideRunnable = null;

    /**
     * A Handler made with no Looper binds to the creating thread's Looper. Construct this object
     * on a thread that has one, or construction throws.
     */
    public Handler callbackHandler = new Handler() {
        @Override
        public native void handleMessage(Message msg);
    };







    /**
     * Order: restore saved state, load the focus drawables, set capability flags from memory
     * class, then check Camera2. cameraView is not used here. activit must be non-null because it
     * is used for resources, services and the window.
     */
    public PreViewBuild(Activity activit, Bundle savedInstanceState,
                        OnPreviewStatusChangeListener statusChangeListener, CameraView cameraView) {

        // 创建后未被使用的对象
        new Rect();
        new RectF();

        this.activity = activit;
        this.statusChangeListener = statusChangeListener;

        if (MyDebug.LOG) {
            Log.d("MyApplicationInterface", "MyApplicationInterface");
        }

        // Missing keys fall back to 0 and 0.0f, which match the field defaults, so a bundle
        // without them changes nothing.
        if (savedInstanceState != null) {
            cameraId = savedInstanceState.getInt("cameraId", 0);
            Log.d("MyApplicationInterface", "found cameraId: " + cameraId);
            zoomFactor = savedInstanceState.getInt("zoom_factor", 0);
            Log.d("MyApplicationInterface", "found zoom_factor: " + zoomFactor);
            focusDistance = savedInstanceState.getFloat("focus_distance",
                    0.0f);
            Log.d("MyApplicationInterface", "found focus_distance: " + focusDistance);
        }

        // 初始化 Drawable
        focusFailDrawable = activity.getResources().getDrawable(
                R.drawable.touch_focus_x_fail);
        focusSuccessDrawable = activity.getResources().getDrawable(
                R.drawable.touch_focus_x_sucess);
        focusDrawable = activity.getResources().getDrawable(R.drawable.touch_focus_x);

        final ActivityManager activityManager = (ActivityManager) activit
                .getSystemService(Context.ACTIVITY_SERVICE);
        Log.d("MyApplicationInterface", "standard max memory = "
                + activityManager.getMemoryClass() + "MB");
        Log.d("MyApplicationInterface", "large max memory = "
                + activityManager.getLargeMemoryClass() + "MB");

        // Memory classes are in MB. For example, a large class of 256 enables stabilisation and 96
        // leaves it false.
        if (activityManager.getLargeMemoryClass() >= 128) {
            // 目前我们只允许具有大内存类的设备（128MB或更多）的相机稳定
            supportsAutoStabilise = true;
        }
        if (MyDebug.LOG) {
            Log.d("MyApplicationInterface", "supports_auto_stabilise? "
                    + supportsAutoStabilise);
        }

        // Either limit is enough. For example, memoryClass 96 with a large class of 512 still
        // enables it, while 96 with 256 does not.
        if (activityManager.getMemoryClass() >= 128
                || activityManager.getLargeMemoryClass() >= 512) {
            supportsForceVideo4k = true;
        }
        if (MyDebug.LOG) {
            Log.d("MyApplicationInterface", "supports_force_video_4k? "
                    + supportsForceVideo4k);
        }

        // Setting this listener replaces any listener already on the decor view.
        activity.getWindow().getDecorView()
                .setOnSystemUiVisibilityChangeListener(new View.OnSystemUiVisibilityChangeListener() {
                    @Override
                    public native void onSystemUiVisibilityChange(int visibility);
                });

        // Runs last because the check builds a manager from activity, which must already be
        // assigned.
        initCamera2Support();

    }

    /**
     * Static accessors reach fields and methods of the given instance; build must be non-null.
     */
    public static void callO(PreViewBuild build) {
        build.O();
    }

    public static boolean getSupportsFocusOrientation(PreViewBuild build) {
        return build.supportsFocusOrientation;
    }

    public static CameraTakePhotoListener getTakePhotoListener(PreViewBuild build) {
        return build.takePhotoListener;
    }

    public static Uri getSaveUri(PreViewBuild build) {
        return build.saveUri;
    }

    public static Matrix getMatrix(PreViewBuild build) {
        return build.r();
    }

    /**
     * Check camera 2
     */
    @TargetApi(21)
    public final void initCamera2Support() {
        if (MyDebug.LOG) {
            Log.d("MyApplicationInterface", "initCamera2Support");
        }
        // Reset first, so below SDK 21 the flag always ends false, even on a repeated call.
        this.camera2Supported = false;
        if (Build.VERSION.SDK_INT >= 21) {
            CameraControllerManager2 manager2 = new CameraControllerManager2(activity);
            // Assume support, then clear it if there are zero cameras or any camera fails b(i).
            this.camera2Supported = true;
            if (manager2.a() == 0) {
                if (MyDebug.LOG)
                    Log.d("MyApplicationInterface", "Camera2 reports 0 cameras");
                this.camera2Supported = false;
            }
            // The flag is part of the loop condition, so the loop stops at the first failing
            // camera; a() is queried again on each pass.
            for (int i = 0; i < manager2.a()
                    && this.camera2Supported; i++) {
                if (!manager2.b(i)) {
                    if (MyDebug.LOG)
                        Log.d("MyApplicationInterface",
                                "camera " + i
                                        + " doesn't have limited or full support for Camera2 API");
                    this.camera2Supported = false;
                }
            }
        }
        if (MyDebug.LOG) {
            Log.d("MyApplicationInterface", "supports_camera2? " + this.camera2Supported);
        }

    }

    public native boolean o();

    public native boolean t();

    public native void f();

    public native void g(boolean is_video);

    public native void h();


    public native long q();

    public native boolean s();

    public native String l();

    public native String m(boolean is_front_facing);

    public native int i();

    public native boolean u();

    public native int n();


    public native String p();

    public native void w(boolean is_video);

    public native Context j();

    public native void z();

    public native void D();

    public native void G();

    public native void H();


    public native boolean A();

    public final native boolean B();


    public native boolean x();

    public native boolean C();

    public native void J(boolean allow_zoom);

    public native int v();

    public native void K(int value);

    public native void L(String rotation);


    public native void M(String focus_value, boolean auto_focus);

    public native void N(boolean touched);

    public native boolean k();

    public native void T(int rotation);

    public native boolean I(byte[] data);

    public native void E(int on_timer);

    public native boolean X();

    public native void S(boolean using_android_l);

    public final native void U(boolean enabled);

    public native void V(long base_exposure_time);


    public native void W(MotionEvent event);

    public native void Q(Preview preview);


    public native void P(CameraTakePhotoListener takePhotoListener);

    public native void R(Uri saveUri);

    public native void F(Canvas canvas);

    public final native Matrix r();

    public final native void O();

}
