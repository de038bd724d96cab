package com.ixrovo.cameraphontopop;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;

import androidx.core.content.FileProvider;

import java.io.File;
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

    /** The page's JSON for this upload (isPublic...), as the H5 call sent it. */
    public String publicInfo;

    public OperateOptions(Context context) {
        this.context = context;
    }

    /** Picks a fresh output file (under filePath's folder when set) and its content Uri for the camera/crop to write. */
    public void a() {
        DefaultOptions defaults = DefaultOptions.e(context);
        File file = filePath == null ? defaults.c() : defaults.d(new File(filePath).getParent());
        filePath = file.getAbsolutePath();
        uri = l(filePath);
        photoUri = new PhotoUri(file, uri);
        thumbnailsInfo = new PhotoThumbnailsInfo(file, n().b(), context);
    }

    /** Keeps the output path and type, so a result that comes back to a recreated screen still finds its file. */
    public void b() {
        f().edit().putString("file_path", filePath)
                .putString("open_type", openType == null ? null : openType.name())
                .putInt("request_code", requestCode).apply();
    }

    /** Restores what b() kept when this instance has lost it. */
    public void c() {
        SharedPreferences preferences = f();
        if (filePath == null && preferences.getString("file_path", null) != null) {
            filePath = preferences.getString("file_path", null);
            uri = l(filePath);
            photoUri = new PhotoUri(new File(filePath), uri);
        }
        if (openType == null && preferences.getString("open_type", null) != null) {
            openType = OpenType.valueOf(preferences.getString("open_type", null));
        }
    }

    public final void d(Uri uri) {
        this.uri = uri;
        if (photoUri != null) {
            photoUri.c(uri);
        }
    }

    public CropBuilder e() {
        if (cropBuilder == null) {
            cropBuilder = new CropBuilder();
        }
        return cropBuilder;
    }

    public final SharedPreferences f() {
        return context.getSharedPreferences("camera_pop_options", Context.MODE_PRIVATE);
    }

    public String g() {
        return filePath;
    }

    public Uri i() {
        return uri;
    }

    public int j() {
        return requestCode;
    }

    public OpenType k() {
        return openType;
    }

    /** Content Uri of a file of this app, through the app's file provider, for other apps to write or read. */
    public Uri l(String fileName) {
        return FileProvider.getUriForFile(context, context.getPackageName() + ".cameraphontopop.fileprovider", new File(fileName));
    }

    public PhotoUri m() {
        return photoUri;
    }

    public PhotoThumbnailsInfo n() {
        if (thumbnailsInfo == null) {
            thumbnailsInfo = new PhotoThumbnailsInfo(filePath == null ? null : new File(filePath), true, context);
        }
        return thumbnailsInfo;
    }

    public OperateOptions o(boolean compress) {
        n().e(compress);
        return this;
    }

    public void q(String filePath) {
        this.filePath = filePath;
    }

    public OperateOptions setOpenType(OpenType openType) {
        this.openType = openType;
        return this;
    }

    public OperateOptions setPublicInfo(String publicInfo) {
        this.publicInfo = publicInfo;
        return this;
    }

}
