package com.ixrovo.takephotos;

import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.ixrovo.baselib.R;
import com.ixrovo.takephotos.wrapinterfaces.CameraResultListener;

/**
 * 用于展示拍摄的照片
 */
public class ScanImageFragment extends Fragment  implements View.OnClickListener {

    public ImageView scanImage;
    public Uri imageUri;
    public CameraResultListener resultListener;

    public View reCaptureButton;
    public View okButton;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated with attachToRoot false, because the fragment manager attaches the returned
        // view itself.
        View view = inflater.inflate(R.layout.scan_camera_image_fragment, container, false);
        ImageView imageView = scanImage = (ImageView) view.findViewById(R.id.scan_image);
        // imageUri is set before the view is created, or comes back from the saved state. If it
        // is null here, the image view stays empty until one is set and onResume runs.
        if (this.imageUri == null && savedInstanceState != null) {
            this.imageUri = savedInstanceState.getParcelable("imageUri");
        }
        Uri uri = this.imageUri;
        if (uri != null) {
            imageView.setImageURI(uri);
        }
        (reCaptureButton = view.findViewById(R.id.re_capture)).setOnClickListener(this);
        (okButton = view.findViewById(R.id.ok_capture)).setOnClickListener(this);
        // Logged at error level under a fixed tag, so it shows under default log filters.
        Log.e("PHyy", "ScanImageFragment, init");
        return view;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putParcelable("imageUri", imageUri);
    }

    /** Shows the image again when it was set after the view was made. */
    @Override
    public void onResume() {
        super.onResume();
        if (imageUri != null && scanImage != null) {
            scanImage.setImageURI(imageUri);
        }
    }

    @Override
    public void onClick(View v) {
        if (resultListener == null) {
            return;
        }
        if (v.getId() == R.id.ok_capture) {
            resultListener.onConfirm(imageUri);
        } else {
            resultListener.onRecapture();
        }
    }

}
