package com.ixrovo.cameraphontopop;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import java.io.Serializable;

/**
 * The constructor sets only the context. The other fields start null, or 0 for requestCode, until
 * they are assigned.
 */
public class OperateOptions implements Serializable {

    /**
     * Starts null. This class never applies DefaultOptions.defaultOpenType on its own.
     */
    public OpenType openType;
    public Uri uri;
    public int requestCode;
    public CropBuilder cropBuilder;
    public String filePath;
    public Context context;
    public PhotoUri photoUri;
    public PhotoThumbnailsInfo thumbnailsInfo;

    public OperateOptions(Context context) {
        this.context = context;
    }

    public native void a();

    public native void b();

    public native void c();

    public final native void d(Uri uri);

    public native CropBuilder e();

    public final native SharedPreferences f();

    public native String g();

    public native Uri i();

    public native int j();

    public native OpenType k();

    public native Uri l(String fileName);

    public native PhotoUri m();

    public native PhotoThumbnailsInfo n();

    public native OperateOptions o(boolean compress);

    public native void q(String filePath);

    public native OperateOptions s(OpenType openType);

}
