package com.bytedance.ee.android.file.picker.lib.v2.data.model

import android.os.Parcel
import android.os.Parcelable

/** Files of one category, by path. */
class FileGroup(val categoryId: Int, val paths: ArrayList<String>) : Parcelable {
    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeInt(categoryId)
        dest.writeStringList(paths)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<FileGroup> {
        override fun createFromParcel(source: Parcel): FileGroup =
            FileGroup(source.readInt(), ArrayList<String>().also { source.readStringList(it) })

        override fun newArray(size: Int): Array<FileGroup?> = arrayOfNulls(size)
    }
}
