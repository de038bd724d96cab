package com.ixrovo.cameraphontopop.wrapimpl;

import java.util.List;

/**
 * Gets every item picked in the user album at once.
 */
public interface OnSelectMoreFilesListener<T> {
    void onSelectMoreFiles(List<T> files);
}
