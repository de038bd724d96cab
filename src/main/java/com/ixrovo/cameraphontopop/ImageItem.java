/*
 * A picked album picture that travels between screens as a Parcelable; the album result carries a
 * list of these, and CompressPickedRunnable reads the path of the first.
 */
package com.ixrovo.cameraphontopop;

import android.os.Parcel;
import android.os.Parcelable;

public class ImageItem implements Parcelable {

    public long dateAdded;

    public String name;

    public String path;

    public String mimeType;

    public String thumbnailPath;

    public boolean isSelected = false;

    public ImageItem() {

    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them; changing one side without
     * the other would mix up the fields.
     */
    public ImageItem(Parcel in) {
        path = in.readString();
        name = in.readString();
        mimeType = in.readString();
        thumbnailPath = in.readString();
        dateAdded = in.readLong();
        isSelected = in.readByte() != 0;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        parcel.writeString(path);
        parcel.writeString(name);
        parcel.writeString(mimeType);
        parcel.writeString(thumbnailPath);
        parcel.writeLong(dateAdded);
        // The flag travels as the byte 1 or 0.
        parcel.writeByte((byte) (isSelected ? 1 : 0));
    }

    public static final Creator<ImageItem> CREATOR = new Creator<ImageItem>() {

        @Override
        public ImageItem createFromParcel(Parcel source) {
            return new ImageItem(source);
        }

        @Override
        public ImageItem[] newArray(int size) {
            return new ImageItem[size];
        }
    };
}
