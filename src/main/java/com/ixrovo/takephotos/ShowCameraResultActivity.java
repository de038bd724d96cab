package com.ixrovo.takephotos;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

/**
 * 用于展示拍摄的照片
 */
public final class ShowCameraResultActivity extends AppCompatActivity implements
        View.OnClickListener {
    @Override
    public native void onCreate(Bundle savedInstanceState);

    @Override
    public native void onResume();

    @Override
    public native void onClick(View v);

    public ImageView resultImage;
    public View reCaptureButton;
    public View okButton;

    /**
     * Set from outside or natively; no Java code here assigns it.
     */
    public Uri imageUri;

    /**
     * Static factory for the launch Intent; its only input is the image to show.
     */
    public native static Intent l0(Context context, Uri imageUri);

}
