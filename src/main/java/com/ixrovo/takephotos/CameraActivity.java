/*
 * Camera screen that a caller starts with newIntent and that ends with a photo Uri and path, or
 * with RESULT_CANCELED. readIntent fills in the output target before the camera view is set up.
 * The camera view reports back through the listener methods, and a capture opens
 * ShowCameraResultActivity, whose OK leads to returnResult. A gallery pick skips that page: the
 * chosen image is copied into photoUri and returned at once. photoUri, photoPath and outputPath
 * are the state these paths share.
 */
package com.ixrovo.takephotos;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.ixrovo.baselib.R;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;

import com.ixrovo.takephotos.view.CameraView;
import com.ixrovo.takephotos.view.RotateImageView;
import com.ixrovo.takephotos.wrapinterfaces.CameraCropListener;
import com.ixrovo.takephotos.wrapinterfaces.CameraTakePhotoListener;
import com.ixrovo.takephotos.wrapinterfaces.OnPreviewStatusChangeListener;

/**
 * The app's own camera. The activity itself is the take-photo and preview-status listener.
 */
public class CameraActivity extends AppCompatActivity implements View.OnClickListener,
        CameraTakePhotoListener, OnPreviewStatusChangeListener {

    /**
     * The two request codes must differ so that onActivityResult can tell the result page's answer
     * from the gallery's.
     */
    public static final int REQUEST_RESULT = 0x3201;
    public static final int REQUEST_ALBUM = 0x3202;

    /**
     * The extra keys here must match the ones readIntent reads; a null imageUri or outputPath is
     * filled in there.
     */
    public static Intent newIntent(Context context, boolean cropEnabled, Uri imageUri,
                                   String outputPath, int cameraMode) {
        Intent intent = new Intent(context, CameraActivity.class);
        intent.putExtra("crop_enabled", cropEnabled);
        intent.putExtra("image_uri", imageUri);
        intent.putExtra("output_path", outputPath);
        intent.putExtra("camera_mode", cameraMode);
        return intent;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.take_photo_camera_activity);
        // readIntent runs before the camera view is set up because setSavePhotoUri below needs the
        // final photoUri.
        readIntent();
        // initViews assigns cameraView, so it must run before the init call, which would otherwise
        // throw a NullPointerException.
        initViews();
        cameraView.init(this, savedInstanceState, this, false);
        cameraView.setSavePhotoUri(photoUri);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume here is paired with the pauseCamera call in onPause.
        cameraView.resumeCamera();
    }

    @Override
    public void onPause() {
        cameraView.pauseCamera();
        super.onPause();
    }

    /** Finds the views and listens to the buttons. */
    public final void initViews() {
        cameraView = (CameraView) findViewById(R.id.take_photo_camera_view);
        flashButton = (RotateImageView) findViewById(R.id.take_photo_flash);
        switchButton = (RotateImageView) findViewById(R.id.take_photo_switch);
        albumButton = (RotateImageView) findViewById(R.id.take_photo_album);
        titleText = (TextView) findViewById(R.id.take_photo_title);
        hintText = (TextView) findViewById(R.id.take_photo_hint);
        flashButton.setOnClickListener(this);
        switchButton.setOnClickListener(this);
        albumButton.setOnClickListener(this);
        findViewById(R.id.take_photo_capture).setOnClickListener(this);
        findViewById(R.id.take_photo_close).setOnClickListener(this);
    }

    /** Reads crop, output Uri/path and mode from the intent (newIntent); without a Uri the photo goes to the output path. */
    public final void readIntent() {
        Intent intent = getIntent();
        cropEnabled = intent.getBooleanExtra("crop_enabled", false);
        photoUri = intent.getParcelableExtra("image_uri");
        outputPath = intent.getStringExtra("output_path");
        // Mode defaults to 1, the same value the field starts with.
        cameraMode = intent.getIntExtra("camera_mode", 1);
        // The path fallback comes first because the Uri fallback below is built from it. For
        // example, with no extras the photo goes to cacheDir/camera_<millis>.jpg and photoUri is
        // the file Uri of that path.
        if (outputPath == null) {
            outputPath = new File(getCacheDir(), "camera_" + System.currentTimeMillis() + ".jpg").getAbsolutePath();
        }
        if (photoUri == null) {
            photoUri = Uri.fromFile(new File(outputPath));
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        if (id == R.id.take_photo_capture) {
            takePicture();
        } else if (id == R.id.take_photo_flash) {
            toggleFlash();
        } else if (id == R.id.take_photo_switch) {
            switchCamera();
        } else if (id == R.id.take_photo_album) {
            pickFromAlbum();
        } else if (id == R.id.take_photo_close) {
            // Close ends the flow with no data, so the caller sees RESULT_CANCELED.
            setResult(RESULT_CANCELED);
            finish();
        }
    }

    /** The result page answers: OK hands the photo back; retake stays on the camera. An album pick is copied to the output path. */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A retake on the result page, or a cancelled gallery pick, returns RESULT_CANCELED, which
        // matches neither branch, so the camera stays open.
        if (requestCode == REQUEST_RESULT && resultCode == RESULT_OK) {
            returnResult();
        } else if (requestCode == REQUEST_ALBUM && resultCode == RESULT_OK && intent != null && intent.getData() != null) {
            // Copies the picked image into photoUri through the content resolver, which accepts
            // both file and content Uris; try-with-resources closes both streams even when the
            // copy fails.
            try (InputStream input = getContentResolver().openInputStream(intent.getData());
                 OutputStream output = getContentResolver().openOutputStream(photoUri)) {
                byte[] buffer = new byte[8192];
                // read returns -1 at end of stream, and only the bytes actually read are written,
                // so a last chunk of 100 bytes writes 100, not 8192.
                for (int read; (read = input.read(buffer)) != -1; ) {
                    output.write(buffer, 0, read);
                }
                photoPath = outputPath;
                returnResult();
            } catch (Exception e) {
                // Any exception while opening, reading or writing ends here; it only shows the
                // failure toast, and the activity stays open.
                onCaptureFailed();
            }
        }
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent makes getIntent return the new intent, so readIntent re-reads its extras
        // instead of the launch ones; the new Uri is then passed to the camera view.
        setIntent(intent);
        readIntent();
        cameraView.setSavePhotoUri(photoUri);
    }

    /** Shutter. */
    public final void takePicture() {
        cameraView.takePicture(this);
    }

    /** Flash: off -> auto -> on -> off. */
    public final void toggleFlash() {
        String mode = cameraView.preview.getFlashMode();
        // Picks the next index from the current mode: off gives 1, auto gives 2, and on, any other
        // mode or null gives 0. The same index sets the button's image level, so the button's
        // drawable levels must use the same numbering, and any index but 0 marks the button
        // selected.
        int next = android.hardware.Camera.Parameters.FLASH_MODE_OFF.equals(mode) ? 1
                : android.hardware.Camera.Parameters.FLASH_MODE_AUTO.equals(mode) ? 2 : 0;
        cameraView.setFlash(next);
        flashButton.setImageLevel(next);
        flashButton.setSelected(next != 0);
    }

    /** Back/front camera. */
    public final void switchCamera() {
        cameraView.switchCamera();
        // The selected state is read back from the preview after the switch instead of being
        // toggled, so it matches the camera's actual facing.
        switchButton.setSelected(cameraView.preview.isFrontFacing());
    }

    /** Picks a picture from the gallery instead. */
    public final void pickFromAlbum() {
        // The pick comes back in onActivityResult under REQUEST_ALBUM.
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_ALBUM);
    }

    /** Shows the photo just taken, with retake / OK. */
    public final void showResult() {
        // Passes photoUri, which onPhotoCaptured has just set to the capture's Uri; the page's OK
        // comes back as REQUEST_RESULT with RESULT_OK.
        startActivityForResult(ShowCameraResultActivity.newIntent(this, photoUri), REQUEST_RESULT);
    }

    @Override
    public void onCaptureFailed() {
        // Only informs the user; the camera stays up for another try.
        Toast.makeText(this, R.string.take_photo_failed, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onPreviewStatusChanged(boolean start) {
        // The shutter button is enabled only while the preview runs, so a tap cannot reach
        // takePicture without a preview.
        findViewById(R.id.take_photo_capture).setEnabled(start);
    }

    @Override
    public void onPreviewStarted() {
        hintText.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPhotoCaptured(Uri pictureUri) {
        captureCount++;
        // The camera view's Uri replaces the one from readIntent, and the returned path is taken
        // to be outputPath.
        photoUri = pictureUri;
        photoPath = outputPath;
        showResult();
    }

    @Override
    public void onPreviewStopped() {
        hintText.setVisibility(View.GONE);
    }

    /** Hands the photo back: its Uri as data, its path as "output_path"; a crop listener hears about it first. */
    public final void returnResult() {
        // The crop listener is called before the result is set and the activity finishes; without
        // crop enabled or without a listener, the photo is returned unchanged.
        if (cropEnabled && cropListener != null) {
            cropListener.onCropPhoto(photoUri);
        }
        Intent data = new Intent();
        data.setData(photoUri);
        // outputPath is never null after readIntent, so this extra always has a value.
        data.putExtra("output_path", photoPath == null ? outputPath : photoPath);
        setResult(RESULT_OK, data);
        finish();
    }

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
     * Set to outputPath once a capture or a gallery copy succeeds; null before that.
     */
    public String photoPath;
    public int cameraMode = 1;
    public boolean cropEnabled = false;
    public String outputPath = null;
    public CameraCropListener cropListener;
    public int captureCount = 0;
    public int orientation;
}
