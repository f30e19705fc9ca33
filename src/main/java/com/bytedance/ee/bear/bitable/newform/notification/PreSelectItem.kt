/*
 * Parcelable pair of id and type, so a preselected item can travel in a Bundle or Intent.
 */
package com.bytedance.ee.bear.bitable.newform.notification

import android.os.Parcel
import android.os.Parcelable
import com.bytedance.ee.util.io.NonProguard

class PreSelectItem(
    val id: String,
    val type: String
) : Parcelable, NonProguard {
    /**
     * Reads the strings in the order writeToParcel writes them, id then type, and turns a null
     * string into an empty one.
     */
    constructor(parcel: Parcel) : this(
        parcel.readString() ?: "",
        parcel.readString() ?: ""
    )

    override fun writeToParcel(parcel: Parcel, flags: Int) {
        parcel.writeString(id)
        parcel.writeString(type)
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * The companion is named CREATOR because the Parcelable contract needs a static field with
     * that name to rebuild instances.
     */
    companion object CREATOR : Parcelable.Creator<PreSelectItem> {
        override fun createFromParcel(parcel: Parcel): PreSelectItem {
            return PreSelectItem(parcel)
        }

        override fun newArray(size: Int): Array<PreSelectItem?> {
            return arrayOfNulls(size)
        }
    }
}
