package com.ixrovo.cameraphontopop.wrapimpl;

/**
 * Gets the path of the file the user took or picked, after compression; null when it could not be read.
 */
public interface OnSelectFileListener {
    void onSelectFile(String uri);
}
