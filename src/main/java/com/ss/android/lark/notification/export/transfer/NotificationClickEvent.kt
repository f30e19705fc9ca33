package com.ss.android.lark.notification.export.transfer

import android.os.Parcelable

/** A click on a message notification, carried to the page it opens and reported from there. */
interface NotificationClickEvent : Parcelable {
    val messageID: String
    val ifCrossTenant: Boolean
    val foregroundUserID: String
    val subUserID: String
    val isOnlineMessage: Boolean
    val isHalfScreen: Boolean

    fun reportClickEvent()
}
