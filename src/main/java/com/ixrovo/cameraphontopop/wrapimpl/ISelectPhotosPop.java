/*
 * Operations a photo popup exposes: album selection and camera capture, each configured by
 * OperateOptions, plus close.
 */
package com.ixrovo.cameraphontopop.wrapimpl;

import com.ixrovo.cameraphontopop.OperateOptions;

public interface ISelectPhotosPop {
    void startSelect(OperateOptions options);
    void startCamera(OperateOptions options);
    void close();
}
