/*
 * Holds the fields a quick reply needs about one incoming message and passes them between
 * components as a Parcelable. Value semantics come from hand-written equals, hashCode and toString
 * over all nine fields. The parcel constructor and writeToParcel must list those fields in the
 * same order.
 */
package com.ss.android.lark.chat.quickreply

import android.os.Parcel
import android.os.Parcelable

class QuickReplyData(
        //目标用户 userID
        val targetUserID: String,
        //标题
        val title: String,
        //发消息的人
        val senderName: String,
        //消息内容
        val content: String,
        val imageUrl: String,
        //发送给谁
        val chatID: String,
        //当前消息的messageID
        val messageID: String,
        //租户名称
        val tenantName: String,
        //是否为在线消息
        val isOnlineMessage: Boolean
) : Parcelable {

    /**
     * Reads eight strings and then one byte, in declaration order. Null strings read as empty and
     * any nonzero byte as true, so adding a field means changing this list and writeToParcel
     * together.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readByte() != 0.toByte()
    )

    /**
     * Writes in the order the parcel constructor reads; changing the order silently shifts every
     * later field.
     */
    override fun writeToParcel(dst: Parcel, flags: Int) {
        dst.run {
            writeString(this@QuickReplyData.targetUserID)
            writeString(this@QuickReplyData.title)
            writeString(this@QuickReplyData.senderName)
            writeString(this@QuickReplyData.content)
            writeString(this@QuickReplyData.imageUrl)
            writeString(this@QuickReplyData.chatID)
            writeString(this@QuickReplyData.messageID)
            writeString(this@QuickReplyData.tenantName)
            writeByte(if (this@QuickReplyData.isOnlineMessage) 1 else 0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }


    /**
     * Two instances are equal only when every field matches, so two replies to the same message
     * that differ only in isOnlineMessage are different values.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is QuickReplyData) return false
        if (targetUserID != other.targetUserID) return false
        if (title != other.title) return false
        if (senderName != other.senderName) return false
        if (content != other.content) return false
        if (imageUrl != other.imageUrl) return false
        if (chatID != other.chatID) return false
        if (messageID != other.messageID) return false
        if (tenantName != other.tenantName) return false
        if (isOnlineMessage != other.isOnlineMessage) return false

        return true
    }

    /**
     * Folds the same fields that equals compares, multiplying by 31 at each step, so equal objects
     * get equal hashes. Two instances differing only in isOnlineMessage end with 31*r+1 versus
     * 31*r+0, so their hashes differ by exactly 1.
     */
    override fun hashCode(): Int {
        var result = targetUserID.hashCode()
        result = 31 * result + title.hashCode()
        result = 31 * result + senderName.hashCode()
        result = 31 * result + content.hashCode()
        result = 31 * result + imageUrl.hashCode()
        result = 31 * result + chatID.hashCode()
        result = 31 * result + messageID.hashCode()
        result = 31 * result + tenantName.hashCode()
        result = 31 * result + (if (isOnlineMessage) 1 else 0)
        return result
    }

    override fun toString(): String {
        return "QuickReplyData(targetUserID=$targetUserID, title=$title, senderName=$senderName, content=$content, imageUrl=$imageUrl, chatID=$chatID, messageID=$messageID, tenantName=$tenantName, isOnlineMessage=$isOnlineMessage)"
    }


    companion object CREATOR : Parcelable.Creator<QuickReplyData> {

        override fun createFromParcel(parcel: Parcel): QuickReplyData {
            return QuickReplyData(parcel)
        }

        override fun newArray(size: Int): Array<QuickReplyData?> {
            return arrayOfNulls(size)
        }
    }

}
