/*
 * Parcelable holder for the permission list that PermissionActivity receives as an intent extra.
 */
package com.ixrovo.support.permission;

import android.os.Parcel;
import android.os.Parcelable;

public class PermissionOptions implements Parcelable {
    /**
     * createFromParcel rebuilds the options from the intent extra on the activity side.
     */
    public static final Parcelable.Creator<PermissionOptions> CREATOR = new Parcelable.Creator<PermissionOptions>() {
        @Override
        public PermissionOptions createFromParcel(Parcel in) {
            return new PermissionOptions(in);
        }

        @Override
        public PermissionOptions[] newArray(int size) {
            return new PermissionOptions[size];
        }
    };

    public String[] permissions;

    public PermissionOptions() {
    }

    public PermissionOptions(Parcel in) {
        // Reads the array that writeToParcel wrote. The string array is the only content.
        permissions = in.createStringArray();
    }

    public String[] getPermissions() {
        // Never returns null. A missing list comes back as an empty array, so callers can loop
        // without a null check.
        return permissions == null ? new String[0] : permissions;
    }

    public void setPermissions(String[] permissions) {
        this.permissions = permissions;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public String toString() {
        return "PermissionOptions{permissions=" + java.util.Arrays.toString(permissions) + "}";
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringArray(permissions);
    }
}
