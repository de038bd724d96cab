/*
 * Holds an output file and whether its JPEG should be size-compressed; PhotoUtil.writeJpeg reads
 * the flag, and OperateOptions carries it over to each new output file.
 */
package com.ixrovo.cameraphontopop;

import android.content.Context;

import java.io.File;
import java.io.Serializable;

public class PhotoThumbnailsInfo implements Serializable {

    public float widthRatio;
    public float heightRatio;
    public File file;
    /**
     * True by default; false makes writeJpeg keep quality 100.
     */
    public boolean compress = true;

    public PhotoThumbnailsInfo(File file, boolean compress, Context context) {
            this.file = file;
            this.compress = compress;
    }

    public float getWidthRatio() {
        return widthRatio;
    }

    public boolean isCompress() {
        return compress;
    }

    public File getFile() {
        return file;
    }

    public float getHeightRatio() {
        return heightRatio;
    }

    public PhotoThumbnailsInfo setCompress(boolean compress) {
        this.compress = compress;
        return this;
    }
}
