/*
 * Extends the photo popup contract with PDF file selection, also driven by OperateOptions.
 */
package com.ixrovo.cameraphontopop.wrapimpl;

import com.ixrovo.cameraphontopop.OperateOptions;

public interface ISelectPhotosSupportPdfPop extends ISelectPhotosPop {
    void startPdfSelect(OperateOptions options);
}
