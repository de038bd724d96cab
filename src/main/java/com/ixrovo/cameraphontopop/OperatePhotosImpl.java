package com.ixrovo.cameraphontopop;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.ixrovo.cameraphontopop.wrapimpl.OnGetPhotosActionListener;
import com.ixrovo.cameraphontopop.wrapimpl.OnSelectFileListener;
import com.ixrovo.cameraphontopop.wrapimpl.OnSelectMoreFilesListener;

/**
 * Acts as the listener for its own CameraManager, so that manager's photo actions come back here.
 */
public class OperatePhotosImpl implements OnGetPhotosActionListener {

    public CameraManager cameraManager;
    /**
     * The constructor never sets this field, and it passes null to the manager for the same role.
     */
    public OnSelectMoreFilesListener moreFilesListener;
    public Context context;
    /**
     * Stays null until assigned from outside the constructor.
     */
    public Fragment fragment;

    public OperatePhotosImpl(Context c, OnSelectFileListener fileListener) {
        this.context = c;
        // Passes this before the constructor has finished, so the manager must not call back
        // during its own construction.
        cameraManager = new CameraManager(c, this,
                fileListener,
                null);
    }

    @Override
    public native void a(Intent data);

    @Override
    public native void b(Intent data);

    @Override
    public native void c(Intent data);

    @Override
    public native void d(Intent data);

    @Override
    public native void e(Intent data);

    public native void f(int sourceType, int outputType, Intent intent);

    public native OperateOptions g();

    public native void h();
}
