/*
 * Preview page for a photo that has just been taken, launched by newIntent with the photo's Uri;
 * it answers the caller through its activity result. onCreate reads the Uri and wires the two
 * buttons, onResume loads the image, and onClick sets RESULT_OK with the Uri as data, or
 * RESULT_CANCELED, before finishing.
 */
package com.ixrovo.takephotos;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;

import androidx.appcompat.app.AppCompatActivity;

import com.ixrovo.baselib.R;
import com.ixrovo.takephotos.data.BitmapProcess;

/**
 * 用于展示拍摄的照片
 */
public final class ShowCameraResultActivity extends AppCompatActivity implements
        View.OnClickListener {
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.take_photo_show_result);
        // The key must match the one newIntent writes; a missing extra leaves imageUri null, and
        // onResume then shows nothing.
        imageUri = getIntent().getParcelableExtra("image_uri");
        resultImage = (ImageView) findViewById(R.id.take_photo_result_image);
        (reCaptureButton = findViewById(R.id.take_photo_re_capture)).setOnClickListener(this);
        (okButton = findViewById(R.id.take_photo_ok)).setOnClickListener(this);
    }

    /** Shows the photo, decoded at most screen size when it is a file. */
    @Override
    public void onResume() {
        super.onResume();
        if (imageUri == null) {
            return;
        }
        // File Uris are decoded through BitmapProcess against the screen's pixel size, and other
        // schemes, such as content Uris, go straight to setImageURI. This runs again on every
        // resume.
        if ("file".equals(imageUri.getScheme())) {
            android.util.DisplayMetrics metrics = getResources().getDisplayMetrics();
            resultImage.setImageBitmap(BitmapProcess.decodeSampledFile(imageUri.getPath(), metrics.widthPixels, metrics.heightPixels));
        } else {
            resultImage.setImageURI(imageUri);
        }
    }

    /** OK keeps the photo (RESULT_OK with its Uri); retake goes back to the camera. */
    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.take_photo_ok) {
            setResult(RESULT_OK, new Intent().setData(imageUri));
        } else {
            // Any click other than OK, here the retake button, cancels, and CameraActivity then
            // keeps its camera open.
            setResult(RESULT_CANCELED);
        }
        finish();
    }

    public ImageView resultImage;
    public View reCaptureButton;
    public View okButton;

    /**
     * Read from the launch intent (newIntent).
     */
    public Uri imageUri;

    public static Intent newIntent(Context context, Uri imageUri) {
        Intent intent = new Intent(context, ShowCameraResultActivity.class);
        intent.putExtra("image_uri", imageUri);
        return intent;
    }

}
