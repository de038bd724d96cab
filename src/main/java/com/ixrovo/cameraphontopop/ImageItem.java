package com.ixrovo.cameraphontopop;

import android.os.Parcel;
import android.os.Parcelable;

public class ImageItem implements Parcelable {

    /**
     * Read and written as a long from the parcel.
     */
    public long dateAdded;

    public String name;

    public String path;

    public String mimeType;

    public String thumbnailPath;

    public boolean selected = false;

    /**
     * Leaves every field at its default, so callers fill it in by hand.
     */
    public ImageItem() {

    }

    /**
     * Reads path, name, mimeType, thumbnailPath, dateAdded, then selected. writeToParcel must
     * write the fields in exactly this order.
     */
    public ImageItem(Parcel in) {
        path = in.readString();
        name = in.readString();
        mimeType = in.readString();
        thumbnailPath = in.readString();
        dateAdded = in.readLong();
        // selected travels as a byte, and any nonzero value reads as true.
        selected = in.readByte() != 0;
    }

    @Override
    public native int describeContents();

    @Override
    public native void writeToParcel(Parcel parcel, int flags);

    public static final Creator<ImageItem> CREATOR = new Creator<ImageItem>() {

        @Override
        public native ImageItem createFromParcel(Parcel source);

        @Override
        public native ImageItem[] newArray(int size);
    };
}
