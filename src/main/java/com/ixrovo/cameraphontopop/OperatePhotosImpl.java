/*
 * Links CameraPop to CameraManager: as the manager's OnGetPhotosActionListener, it sends each
 * result back to the matching manager method. It owns the manager, built without a many-files
 * listener, so album picks reach the host as one file through the file listener. The host's
 * activity result comes in at onActivityResult, and start() begins the pick with the shared
 * options.
 */
package com.ixrovo.cameraphontopop;

import android.content.Context;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import com.ixrovo.cameraphontopop.wrapimpl.OnGetPhotosActionListener;
import com.ixrovo.cameraphontopop.wrapimpl.OnSelectFileListener;
import com.ixrovo.cameraphontopop.wrapimpl.OnSelectMoreFilesListener;

public class OperatePhotosImpl implements OnGetPhotosActionListener {

    public CameraManager cameraManager;
    public OnSelectMoreFilesListener moreFilesListener;
    public Context context;
    public Fragment fragment;

    public OperatePhotosImpl(Context c, OnSelectFileListener fileListener) {
        this.context = c;
        // With a null many-files listener, CameraManager.onPhotoSelected compresses the first
        // album item instead of posting the whole list.
        cameraManager = new CameraManager(c, this,
                fileListener,
                null);
    }

    @Override
    public void onPhotoSelected(Intent data) {
        cameraManager.onPhotoSelected(data);
    }

    @Override
    public void onPhotoTaken(Intent data) {
        cameraManager.onPhotoTaken(data);
    }

    @Override
    public void onImageCropped(Intent data) {
        cameraManager.onImageCropped(data);
    }

    /** A pdf is not compressed: its path goes straight on. */
    @Override
    public void onPdfSelected(Intent data) {
        // Unlike pictures, this calls the file listener directly, not through the UiHandle; a
        // missing Uri or a failed copy gives it null.
        CameraManager.getFileListener(cameraManager).onSelectFile(cameraManager.getPathFromUri(context, data == null ? null : data.getData()));
    }

    @Override
    public void onSelectCancelled(Intent data) {
        cameraManager.deleteEmptyOutputFile();
    }

    /** The host's onActivityResult: RESULT_OK goes to the manager, anything else cancels. */
    public void onActivityResult(int sourceType, int outputType, Intent intent) {
        if (outputType == android.app.Activity.RESULT_OK) {
            cameraManager.onActivityResultOk(sourceType, intent);
        } else {
            // Any result other than RESULT_OK, RESULT_CANCELED included, ends here and only
            // removes an empty output file.
            onSelectCancelled(intent);
        }
    }

    public OperateOptions getOperateOptions() {
        return cameraManager.getOperateOptions();
    }

    public void start() {
        cameraManager.open(getOperateOptions());
    }
}
