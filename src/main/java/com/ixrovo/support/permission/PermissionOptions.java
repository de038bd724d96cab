package com.ixrovo.support.permission;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Carries the permission array to PermissionActivity as the "options" Intent extra.
 */
public class PermissionOptions implements Parcelable {
    public static final Parcelable.Creator<PermissionOptions> CREATOR = new Parcelable.Creator<PermissionOptions>() {
        @Override
        public native PermissionOptions createFromParcel(Parcel in);

        @Override
        public native PermissionOptions[] newArray(int size);
    };

    public String[] permissions;

    public PermissionOptions() {
    }

    /**
     * Restores only permissions, so the parcel must start with that string array.
     */
    public PermissionOptions(Parcel in) {
        permissions = in.createStringArray();
    }

    public native String[] c();

    public native void d(String[] permissions);

    @Override
    public native int describeContents();

    @Override
    public native String toString();

    @Override
    public native void writeToParcel(Parcel dest, int flags);
}
