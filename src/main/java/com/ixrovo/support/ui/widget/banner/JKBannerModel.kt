package com.ixrovo.support.ui.widget.banner

import android.os.Parcelable
import kotlinx.android.parcel.Parcelize

@Parcelize
open class JKBannerModel(
    var type: Int = 0,
    var title: String = "",
    var imageUrl: String = "",
    var videoUrl: String = "",
    var defaultImage: Int = -1
) : Parcelable
