package com.ixrovo.takephotos;

import android.app.ProgressDialog;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ixrovo.takephotos.view.CameraView;
import com.ixrovo.takephotos.view.RotateImageView;
import com.ixrovo.takephotos.wrapinterfaces.CameraCropListener;
import com.ixrovo.takephotos.wrapinterfaces.CameraTakePhotoListener;
import com.ixrovo.takephotos.wrapinterfaces.OnPreviewStatusChangeListener;

/**
 * Declares the same view and state fields as CameraActivity, with the same starting values, plus a
 * progress dialog. It implements the same listener interfaces.
 */
public class SmartCameraFragment extends Fragment implements View.OnClickListener,
        CameraTakePhotoListener, OnPreviewStatusChangeListener {

    // View references
    public CameraView cameraView;
    public RotateImageView flashButton;
    public RotateImageView switchButton;
    public RotateImageView albumButton;
    public TextView titleText;
    public TextView hintText;

    // Camera state
    public Uri photoUri;
    public String photoPath;
    public int cameraMode = 1;
    public boolean cropEnabled = false;
    public String outputPath = null;
    public CameraCropListener cropListener;
    public int captureCount = 0;
    public int orientation;

    /**
     * Null until a dialog is assigned, so any code that dismisses it must check for null first.
     */
    public ProgressDialog progressDialog = null;

    @Override
    public native View onCreateView(LayoutInflater inflater, ViewGroup parent,
                                    Bundle savedInstanceState);
    @Override
    public native void onActivityCreated(Bundle savedInstanceState);
    @Override
    public native void onResume();
    @Override
    public native void onPause();
    @Override
    public native void onClick(View v);


    public final native void h(View v);
    public final native void d();
    public final native void f();
    public final native void i();
    public final native void j();
    public final native void k();
    public final native void l();
    @Override
    public native void L();
    @Override
    public native void e(boolean start);
    @Override
    public native void g();
    @Override
    public native void a(Uri pictureUri);
    @Override
    public native void r();
    /**
     * Called when a transaction shows or hides this fragment without removing it. onResume and
     * onPause alone do not report those visibility changes.
     */
    @Override
    public native void onHiddenChanged(boolean hidden);
}
