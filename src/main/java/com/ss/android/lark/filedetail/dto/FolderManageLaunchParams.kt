package com.ss.android.lark.filedetail.dto

import android.content.Context
import android.os.Parcel
import android.os.Parcelable
import com.ss.android.lark.chat.entity.message.content.FileContent

/**
 * What the folder page is opened with: the folder or archive file of a message in a chat, its
 * local path when it is on the device, and which content shows first (0 archive, 1 folder).
 */
class FolderManageLaunchParams(
    val messageId: String,
    val fileKey: String,
    val chatId: String,
    val name: String,
    val size: Long,
    val filePath: String,
    val previewType: Int?,
    var extraInfo: String? = null
) : Parcelable {

    fun toFileDetailLaunchParams(context: Context, fileContent: FileContent) =
        FileDetailLaunchParams(context, messageId, chatId, fileContent, extraInfo)

    override fun writeToParcel(dest: Parcel, flags: Int) {
        dest.writeString(messageId)
        dest.writeString(fileKey)
        dest.writeString(chatId)
        dest.writeString(name)
        dest.writeLong(size)
        dest.writeString(filePath)
        dest.writeValue(previewType)
        dest.writeString(extraInfo)
    }

    override fun describeContents() = 0

    companion object CREATOR : Parcelable.Creator<FolderManageLaunchParams> {
        override fun createFromParcel(source: Parcel) = FolderManageLaunchParams(
            source.readString() ?: "", source.readString() ?: "", source.readString() ?: "",
            source.readString() ?: "", source.readLong(), source.readString() ?: "",
            source.readValue(Int::class.java.classLoader) as Int?, source.readString()
        )

        override fun newArray(size: Int) = arrayOfNulls<FolderManageLaunchParams>(size)
    }
}
