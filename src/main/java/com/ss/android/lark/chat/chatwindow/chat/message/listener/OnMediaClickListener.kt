package com.ss.android.lark.chat.chatwindow.chat.message.listener

import android.view.View
import com.ss.android.lark.chat.entity.message.Message
import com.ss.android.lark.widget.photopicker.animation.activitytransition.ActivityTransitionLauncher
import com.ss.android.lark.widget.photopicker.entity.PhotoItem

/** Taps on the images and videos of a message row. */
interface OnMediaClickListener {
    fun onCancelUploadClick(messageCid: String?, compressPath: String?)

    fun onImageClick(itemView: View?, locationInfo: ActivityTransitionLauncher.LocationInfo?, photoItem: PhotoItem?, isMutePlay: Boolean, isClickTranslated: Boolean, fromType: Int, sourceType: Message.SourceType?)

    fun onPreMediaClick(itemView: View?, photoItem: PhotoItem?, isMutePlay: Boolean)
}
