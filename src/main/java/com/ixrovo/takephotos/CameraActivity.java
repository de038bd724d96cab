package com.ixrovo.takephotos;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixrovo.takephotos.view.CameraView;
import com.ixrovo.takephotos.view.RotateImageView;
import com.ixrovo.takephotos.wrapinterfaces.CameraCropListener;
import com.ixrovo.takephotos.wrapinterfaces.CameraTakePhotoListener;
import com.ixrovo.takephotos.wrapinterfaces.OnPreviewStatusChangeListener;

/**
 * Every lifecycle and listener method is native. The activity itself is the take-photo and
 * preview-status listener.
 */
public class CameraActivity extends AppCompatActivity implements View.OnClickListener,
        CameraTakePhotoListener, OnPreviewStatusChangeListener {

    /**
     * Static factory for the launch Intent. Its parameters share names with the crop, output-path
     * and mode fields below.
     */
    public native static Intent n0(Context context, boolean cropEnabled, Uri imageUri,
                                   String outputPath, int cameraMode);

    @Override
    public native void onCreate(Bundle savedInstanceState);

    @Override
    public native void onResume();

    @Override
    public native void onPause();

    public final native void S();

    public final native void l0();

    @Override
    public native void onClick(View view);

    @Override
    public native void onActivityResult(int requestCode, int resultCode, Intent intent);

    @Override
    public native void onNewIntent(Intent intent);

    public final native void m0();

    public final native void o0();

    public final native void p0();

    public final native void q0();

    public final native void r0();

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

    public final native void s0();

    // View references
    public CameraView cameraView;
    public RotateImageView flashButton;
    public RotateImageView switchButton;
    public RotateImageView albumButton;
    public TextView titleText;
    public TextView hintText;

    // Camera state
    public Uri photoUri;
    /**
     * Null until assigned.
     */
    public String photoPath;
    /**
     * Starts at 1, with crop off and no output path, until something assigns other values.
     */
    public int cameraMode = 1;
    public boolean cropEnabled = false;
    public String outputPath = null;
    public CameraCropListener cropListener;
    /**
     * Starts at zero.
     */
    public int captureCount = 0;
    public int orientation;
}
