package com.ixrovo.cameraphontopop.wrapimpl;

import android.content.Intent;

/**
 * Receives the result of a picker session. Every callback, including cancellation, gets the result
 * Intent, so callers should not treat the Intent alone as a sign of success.
 */
public interface OnGetPhotosActionListener {
    /**
     * Called when user selects photos from local album!
     */
    void onPhotoSelected(Intent data);

    /**
     * Called when user takes photos with camera!
     */
    void onPhotoTaken(Intent data);

    /**
     * Called when user finishes cropping the images!
     */
    void onImageCropped(Intent data);

    /**
     * Called when user selects a pdf file!
     */
    void onPdfSelected(Intent data);

    /**
     * Called when user cancels the operation!
     */
    void onSelectCancelled(Intent data);
}
