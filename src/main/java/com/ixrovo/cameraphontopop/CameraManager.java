package com.ixrovo.cameraphontopop;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.ixrovo.cameraphontopop.wrapimpl.OnGetPhotosActionListener;
import com.ixrovo.cameraphontopop.wrapimpl.OnSelectFileListener;
import com.ixrovo.cameraphontopop.wrapimpl.OnSelectMoreFilesListener;

/**
 * Holds the context, the three listeners and a handler on the main looper. The static accessors
 * below hand these to the callback classes.
 */
public class CameraManager {

    public static final String logTag = "CameraManager";

    /**
     * The only instance is built in the constructor with the main looper, so its messages are
     * handled on the UI thread.
     */
    public class UiHandle extends Handler {

        public UiHandle(Looper looper) {
            super(looper);
        }

        @Override
        public native void handleMessage(Message msg);
    }

    public Context context;
    public OnGetPhotosActionListener photosActionListener;
    public OnSelectFileListener fileListener;
    /**
     * Typed by ImageItem, but the constructor takes the raw listener type, so this assignment is
     * unchecked.
     */
    public OnSelectMoreFilesListener<ImageItem> moreFilesListener;

    public UiHandle uiHandle = null;

    /**
     * The same strings as Manifest.permission.READ_EXTERNAL_STORAGE and WRITE_EXTERNAL_STORAGE.
     */
    public String[] permissions = {"android.permission.READ_EXTERNAL_STORAGE",
            "android.permission.WRITE_EXTERNAL_STORAGE"};
    public OperateOptions operateOptions;
    public Bitmap bitmap;

    /**
     * Nothing here checks the listeners for null. OperatePhotosImpl passes null for the multi-file
     * listener.
     */
    public CameraManager(final Context c,
                         OnGetPhotosActionListener photosActionListener,
                         OnSelectFileListener fileListener,
                         OnSelectMoreFilesListener listener) {
        this.context = c;
        this.photosActionListener = photosActionListener;
        this.fileListener = fileListener;
        this.moreFilesListener = listener;
        // Uses the main looper rather than the caller's, so a manager built on a background thread
        // still posts to the UI thread.
        uiHandle = new UiHandle(Looper.getMainLooper());
    }

    // Accessors used by the callback classes
    public static Intent buildIntentU(CameraManager manager) {
        // Every accessor dereferences the manager, so a null manager throws NullPointerException.
        return manager.u();
    }

    public static OnGetPhotosActionListener getPhotosActionListener(CameraManager manager) {
        return manager.photosActionListener;
    }

    public static OnSelectMoreFilesListener getMoreFilesListener(CameraManager manager) {
        return manager.moreFilesListener;
    }

    public static Context getContext(CameraManager manager) {
        return manager.context;
    }

    public static Intent buildIntentW(CameraManager manager) {
        return manager.w();
    }

    public static Intent buildIntentA(CameraManager manager) {
        return manager.a();
    }

    public static Intent buildIntentX(CameraManager manager) {
        return manager.x();
    }

    public static boolean checkIntent(CameraManager manager, Intent intent) {
        return manager.A(intent);
    }

    public static UiHandle getUiHandle(CameraManager manager) {
        return manager.uiHandle;
    }

    public static Bitmap getBitmap(CameraManager manager) {
        return manager.bitmap;
    }

    /**
     * Returns the bitmap it stored, so the call can sit inside an expression.
     */
    public static Bitmap setBitmap(CameraManager manager, Bitmap bitmap) {
        manager.bitmap = bitmap;
        return bitmap;
    }

    public static OnSelectFileListener getFileListener(CameraManager manager) {
        return manager.fileListener;
    }

    public final native boolean A(Intent intent);

    public final native void B();

    public native void C(Intent intent);

    public native void D();

    public native void E(OperateOptions options);

    public final native void F(String picPath, Bitmap bitmap);

    public final native Intent a();

    public native void n(Intent intent);

    public native void o();

    public native boolean p();

    public native void q();

    public final native void r();

    public native void s(int requestCode, Intent data);

    public native void t(Intent intent);

    public final native Intent u();

    public final native Intent v();

    public final native Intent w();

    public final native Intent x();

    public native OperateOptions y();

    public native String z(Context context, Uri uri);

}
