/*
 * Carries the identity of a clicked push notification as a Parcelable and reports the click as a
 * statistics event. The Parcel constructor mirrors writeToParcel field by field, and the companion
 * CREATOR lets Android rebuild instances from a parcel.
 */
package com.ss.android.lark.chat.quickreply

import android.os.Parcel
import android.os.Parcelable

import com.ss.android.lark.notification.export.transfer.NotificationClickEvent
import com.ss.android.lark.statistics.Statistics
import com.ss.android.lark.utils.UidEncryptUtils.uidEncryptor

class NotificationClickEventImpl(
        override val messageID: String,
        override val ifCrossTenant: Boolean,
        override val foregroundUserID: String,
        override val subUserID: String,
        //是否为在线消息(true:在线，false：离线）
        override val isOnlineMessage: Boolean,
        override val isHalfScreen: Boolean
) : NotificationClickEvent {

    /**
     * Reads must follow writeToParcel's order exactly: string, byte, string, string, byte, byte. A
     * null string becomes an empty one, and any nonzero byte reads as true.
     */
    constructor(parcel: Parcel) : this(
            parcel.readString() ?: "",
            parcel.readByte() != 0.toByte(),
            parcel.readString() ?: "",
            parcel.readString() ?: "",
            parcel.readByte() != 0.toByte(),
            parcel.readByte() != 0.toByte()
    )

    /**
     * Booleans are written as single bytes, 1 or 0, because the constructor above decodes them
     * with readByte.
     */
    override fun writeToParcel(dst: Parcel, flags: Int) {
        dst.run {
            writeString(messageID)
            writeByte(if (ifCrossTenant) 1 else 0)
            writeString(this@NotificationClickEventImpl.foregroundUserID)
            writeString(this@NotificationClickEventImpl.subUserID)
            writeByte(if (this@NotificationClickEventImpl.isOnlineMessage) 1 else 0)
            writeByte(if (this@NotificationClickEventImpl.isHalfScreen) 1 else 0)
        }
    }

    override fun describeContents(): Int {
        return 0
    }

    /**
     * Sends one event whose fields mirror the properties; both user IDs pass through uidEncryptor
     * first, and click is always the literal push.
     */
    override fun reportClickEvent() {
        Statistics.sendEvent("public_push_detail_click",
                (("msg_id" withValue messageID) plus ("if_cross_tenant" withValue ifCrossTenant.toString()) plus
                        ("foreground_user_id" withValue uidEncryptor(foregroundUserID)) plus
                        ("sub_user_id" withValue uidEncryptor(subUserID)) plus
                        ("click" withValue "push") plus
                        ("is_online_message" withValue isOnlineMessage.toString()) plus
                        ("is_half_screen" withValue isHalfScreen.toString())).toJson())
    }

    /**
     * Naming the companion CREATOR exposes it as the static field that Android's Parcelable
     * machinery looks up.
     */
    companion object CREATOR : Parcelable.Creator<NotificationClickEventImpl> {

        override fun createFromParcel(parcel: Parcel): NotificationClickEventImpl {
            return NotificationClickEventImpl(parcel)
        }

        override fun newArray(size: Int): Array<NotificationClickEventImpl?> {
            return arrayOfNulls(size)
        }
    }

}
