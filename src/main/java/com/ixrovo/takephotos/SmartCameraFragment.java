/*
 * Fragment form of CameraActivity's camera screen: it is configured through arguments with the
 * same keys and ends by setting the host activity's result and finishing it. It inflates the same
 * layout, hides the gallery button, and shows a progress dialog from the shutter press until the
 * camera view reports success or failure. A successful capture stacks ScanImageFragment over the
 * camera as a child fragment; its retake pops that child, and its OK runs returnResult. The camera
 * is paused and resumed both with the lifecycle and on hide/show changes.
 */
package com.ixrovo.takephotos;

import android.app.ProgressDialog;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.ixrovo.baselib.R;
import com.ixrovo.takephotos.view.CameraView;
import com.ixrovo.takephotos.view.RotateImageView;
import com.ixrovo.takephotos.wrapinterfaces.CameraCropListener;
import com.ixrovo.takephotos.wrapinterfaces.CameraResultListener;
import com.ixrovo.takephotos.wrapinterfaces.CameraTakePhotoListener;
import com.ixrovo.takephotos.wrapinterfaces.OnPreviewStatusChangeListener;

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
     * Shown by takePicture and dismissed by either capture callback; the field keeps the dialog
     * after dismissal.
     */
    public ProgressDialog progressDialog = null;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup parent,
                                    Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.take_photo_camera_activity, parent, false);
        initViews(view);
        return view;
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Runs after onCreateView, so cameraView already exists; readArguments comes first so that
        // setSavePhotoUri gets the final Uri.
        readArguments();
        cameraView.init(getActivity(), savedInstanceState, this, false);
        cameraView.setSavePhotoUri(photoUri);
    }
    @Override
    public void onResume() {
        super.onResume();
        // A hidden fragment keeps its camera paused on resume; onHiddenChanged resumes it once the
        // fragment is shown.
        if (!isHidden()) {
            cameraView.resumeCamera();
        }
    }
    @Override
    public void onPause() {
        // Pauses whether the fragment is hidden or not.
        cameraView.pauseCamera();
        super.onPause();
    }
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.take_photo_capture) {
            takePicture();
        } else if (id == R.id.take_photo_flash) {
            toggleFlash();
        } else if (id == R.id.take_photo_switch) {
            switchCamera();
        } else if (id == R.id.take_photo_close) {
            // Close finishes the host without setting a result, so the caller gets whatever result
            // the host set, RESULT_CANCELED by default.
            getActivity().finish();
        }
    }


    /** Finds the views (the same layout as CameraActivity) and listens to the buttons. */
    public final void initViews(View v) {
        cameraView = (CameraView) v.findViewById(R.id.take_photo_camera_view);
        flashButton = (RotateImageView) v.findViewById(R.id.take_photo_flash);
        switchButton = (RotateImageView) v.findViewById(R.id.take_photo_switch);
        albumButton = (RotateImageView) v.findViewById(R.id.take_photo_album);
        titleText = (TextView) v.findViewById(R.id.take_photo_title);
        hintText = (TextView) v.findViewById(R.id.take_photo_hint);
        // The gallery button is hidden, so onClick here has no album branch.
        albumButton.setVisibility(View.GONE);
        flashButton.setOnClickListener(this);
        switchButton.setOnClickListener(this);
        v.findViewById(R.id.take_photo_capture).setOnClickListener(this);
        v.findViewById(R.id.take_photo_close).setOnClickListener(this);
    }
    /** Reads crop, output path and mode from the arguments (the keys of CameraActivity.newIntent). */
    public final void readArguments() {
        // Without arguments an empty bundle is used, so every default applies: crop off, mode 1, a
        // timestamped cache file and that file's Uri.
        Bundle args = getArguments() == null ? new Bundle() : getArguments();
        cropEnabled = args.getBoolean("crop_enabled", false);
        outputPath = args.getString("output_path");
        cameraMode = args.getInt("camera_mode", 1);
        if (outputPath == null) {
            outputPath = new java.io.File(getActivity().getCacheDir(), "camera_" + System.currentTimeMillis() + ".jpg").getAbsolutePath();
        }
        photoUri = args.getParcelable("image_uri");
        if (photoUri == null) {
            photoUri = Uri.fromFile(new java.io.File(outputPath));
        }
    }
    /** Shutter. */
    public final void takePicture() {
        // The dialog covers the screen until onPhotoCaptured or onCaptureFailed dismisses it.
        progressDialog = ProgressDialog.show(getActivity(), null, getString(R.string.take_photo_saving));
        cameraView.takePicture(this);
    }
    /** Flash: off -> auto -> on -> off. */
    public final void toggleFlash() {
        String mode = cameraView.preview.getFlashMode();
        // Same mapping as CameraActivity (off to 1, auto to 2, anything else to 0); here only the
        // selected state shows it, with no image level.
        int next = android.hardware.Camera.Parameters.FLASH_MODE_OFF.equals(mode) ? 1
                : android.hardware.Camera.Parameters.FLASH_MODE_AUTO.equals(mode) ? 2 : 0;
        cameraView.setFlash(next);
        flashButton.setSelected(next != 0);
    }
    /** Back/front camera. */
    public final void switchCamera() {
        cameraView.switchCamera();
        switchButton.setSelected(cameraView.preview.isFrontFacing());
    }
    /** Shows the photo over the camera (ScanImageFragment) with retake / OK. */
    public final void showResult() {
        ScanImageFragment scan = new ScanImageFragment();
        // The child receives the Uri as a field, so it must be set before the transaction;
        // ScanImageFragment also saves it in its state so it survives recreation.
        scan.imageUri = photoUri;
        scan.resultListener = new CameraResultListener() {
            @Override
            public void onRecapture() {
                // Pops the transaction added below, which removes the preview and leaves the
                // camera underneath.
                getChildFragmentManager().popBackStack();
            }

            @Override
            public void onConfirm(Uri uri) {
                // The confirmed Uri is ignored; returnResult uses photoUri, the same value handed
                // to the child.
                returnResult();
            }
        };
        // The child is added over R.id.take_photo_root rather than replacing it, and is put on the
        // back stack so popBackStack can undo it. commitAllowingStateLoss lets the commit happen
        // even after state has been saved, but then the transaction may not survive recreation.
        getChildFragmentManager().beginTransaction().add(R.id.take_photo_root, scan).addToBackStack(null).commitAllowingStateLoss();
    }
    /** Hands the photo to the host activity as its result, as CameraActivity does. */
    public final void returnResult() {
        // Same result contract as CameraActivity.returnResult: the Uri as data, the path under
        // "output_path", and the crop listener called first.
        if (cropEnabled && cropListener != null) {
            cropListener.onCropPhoto(photoUri);
        }
        android.content.Intent data = new android.content.Intent();
        data.setData(photoUri);
        data.putExtra("output_path", photoPath == null ? outputPath : photoPath);
        getActivity().setResult(android.app.Activity.RESULT_OK, data);
        getActivity().finish();
    }
    @Override
    public void onCaptureFailed() {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        android.widget.Toast.makeText(getActivity(), R.string.take_photo_failed, android.widget.Toast.LENGTH_SHORT).show();
    }
    @Override
    public void onPreviewStatusChanged(boolean start) {
        // The shutter is looked up through getView each time, because the fragment keeps no field
        // for it.
        getView().findViewById(R.id.take_photo_capture).setEnabled(start);
    }
    @Override
    public void onPreviewStarted() {
        hintText.setVisibility(View.VISIBLE);
    }
    @Override
    public void onPhotoCaptured(Uri pictureUri) {
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        captureCount++;
        photoUri = pictureUri;
        photoPath = outputPath;
        showResult();
    }
    @Override
    public void onPreviewStopped() {
        hintText.setVisibility(View.GONE);
    }
    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (hidden) {
            // Hiding pauses the camera and showing resumes it, the same pair that onPause and
            // onResume use, so the camera view follows visibility as well as the lifecycle.
            cameraView.pauseCamera();
        } else {
            cameraView.resumeCamera();
        }
    }
}
