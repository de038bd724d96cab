/*
 * Holds one banner item's type, title, image and video URLs and default image, and flattens it
 * into an Android Parcel; CREATOR rebuilds instances through the Parcel constructor.
 */
package com.ixrovo.support.ui.widget.banner

import android.os.Parcel
import android.os.Parcelable

open class JKBannerModel(
    var type: Int = 0,
    var title: String = "",
    var imageUrl: String = "",
    var videoUrl: String = "",
    var defaultImage: Int = -1
) : Parcelable {

    /**
     * Reads fields in the same order writeToParcel writes them, and a null string read back
     * becomes empty.
     */
    constructor(parcel: Parcel) : this(parcel.readInt(), parcel.readString() ?: "", parcel.readString() ?: "",
        parcel.readString() ?: "", parcel.readInt())

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeInt(type)
        parcel.writeString(title)
        parcel.writeString(imageUrl)
        parcel.writeString(videoUrl)
        parcel.writeInt(defaultImage)
    }

    override fun describeContents(): Int = 0

    companion object CREATOR : Parcelable.Creator<JKBannerModel> {
        override fun createFromParcel(parcel: Parcel): JKBannerModel = JKBannerModel(parcel)
        override fun newArray(size: Int): Array<JKBannerModel?> = arrayOfNulls(size)
    }
}
