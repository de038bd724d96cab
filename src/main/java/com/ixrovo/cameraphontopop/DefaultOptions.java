package com.ixrovo.cameraphontopop;

import android.content.Context;
import android.net.Uri;

import java.io.File;

public class DefaultOptions {

    /**
     * volatile so a write to the shared instance is seen by every thread.
     */
    public static volatile DefaultOptions instance;

    public Context context;

    //默认打开相机
    public static final OpenType defaultOpenType = OpenType.OPEN_CAMERA;

    /**
     * Static and non-final, so a change here applies to every instance.
     */
    public static float compressRatio = 0.15F;

    public static float maxFileSize = 10.5F;

    /**
     * Instance field, so each options object can set its own suffix.
     */
    public String fileSuffix = ".jpg";

    public DefaultOptions(final Context activity) {
        this.context = activity;
    }

    public static native DefaultOptions e(final Context c);

    public native Uri a();

    public native Uri b(final String fileDir);

    public native File c();

    public native File d(final String fileDir);
}
