package com.ixrovo.cameraphontopop.wrapimpl;

/**
 * Told when the user closes CameraPop with its cancel row.
 */
public interface ICancle {
    void onCancel();
}
