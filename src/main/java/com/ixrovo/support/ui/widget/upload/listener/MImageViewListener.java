package com.ixrovo.support.ui.widget.upload.listener;

/**
 * JKUpLoadView implements this; onDeleteClick, onImageClick and onRetryClick each take a String id, while onAddClick takes nothing.
 */
public interface MImageViewListener {
    void onAddClick();
    void onDeleteClick(String id);
    void onImageClick(String id);
    void onRetryClick(String id);
}
