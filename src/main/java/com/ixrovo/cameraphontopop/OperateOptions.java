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
    public void newOutputFile() {
        DefaultOptions defaults = DefaultOptions.getInstance(context);
        File file = filePath == null ? defaults.createPhotoFile() : defaults.createPhotoFile(new File(filePath).getParent());
        filePath = file.getAbsolutePath();
        uri = getContentUri(filePath);
        photoUri = new PhotoUri(file, uri);
        thumbnailsInfo = new PhotoThumbnailsInfo(file, getThumbnailsInfo().isCompress(), context);
    }

    /** Keeps the output path and type, so a result that comes back to a recreated screen still finds its file. */
    public void save() {
        getPreferences().edit().putString("file_path", filePath)
                .putString("open_type", openType == null ? null : openType.name())
                .putInt("request_code", requestCode).apply();
    }

    /** Restores what save() kept when this instance has lost it. */
    public void restore() {
        SharedPreferences preferences = getPreferences();
        if (filePath == null && preferences.getString("file_path", null) != null) {
            filePath = preferences.getString("file_path", null);
            uri = getContentUri(filePath);
            photoUri = new PhotoUri(new File(filePath), uri);
        }
        if (openType == null && preferences.getString("open_type", null) != null) {
            openType = OpenType.valueOf(preferences.getString("open_type", null));
        }
    }

    public final void setUri(Uri uri) {
        this.uri = uri;
        if (photoUri != null) {
            photoUri.setUri(uri);
        }
    }

    public CropBuilder getCropBuilder() {
        if (cropBuilder == null) {
            cropBuilder = new CropBuilder();
        }
        return cropBuilder;
    }

    public final SharedPreferences getPreferences() {
        return context.getSharedPreferences("camera_pop_options", Context.MODE_PRIVATE);
    }

    public String getFilePath() {
        return filePath;
    }

    public Uri getUri() {
        return uri;
    }

    public int getRequestCode() {
        return requestCode;
    }

    public OpenType getOpenType() {
        return openType;
    }

    /** Content Uri of a file of this app, through the app's file provider, for other apps to write or read. */
    public Uri getContentUri(String fileName) {
        return FileProvider.getUriForFile(context, context.getPackageName() + ".cameraphontopop.fileprovider", new File(fileName));
    }

    public PhotoUri getPhotoUri() {
        return photoUri;
    }

    public PhotoThumbnailsInfo getThumbnailsInfo() {
        if (thumbnailsInfo == null) {
            thumbnailsInfo = new PhotoThumbnailsInfo(filePath == null ? null : new File(filePath), true, context);
        }
        return thumbnailsInfo;
    }

    public OperateOptions setCompress(boolean compress) {
        getThumbnailsInfo().setCompress(compress);
        return this;
    }

    public void setFilePath(String filePath) {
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
