/*
 * Implements MediaClickListener with handlers that ignore every call. It serves screens that must
 * supply a media listener but react to no media taps. ReplyInThreadPreviewActivity returns a new
 * instance each time its getOnMediaClickListener is called.
 */
package com.ss.android.lark.replyinthreadpreview

import android.view.View

import com.ss.android.lark.chat.chatwindow.chat.message.listener.MediaClickListener
import com.ss.android.lark.chat.entity.message.Message
import com.ss.android.lark.widget.photopicker.animation.activitytransition.ActivityTransitionLauncher
import com.ss.android.lark.widget.photopicker.entity.PhotoItem

class NoOpMediaClickListener : MediaClickListener {
  override fun onCancelUploadClick(messageCid: String?, compressPath: String?) {
    // Do nothing.
  }

  override fun onImageClick(itemView: View?, locationInfo: ActivityTransitionLauncher.LocationInfo?, photoItem: PhotoItem?, isMutePlay: Boolean, isClickTranslated: Boolean, fromType: Int, sourceType: Message.SourceType?) {
    // Do nothing.
  }

  override fun onPreMediaClick(itemView: View?, photoItem: PhotoItem?, isMutePlay: Boolean) {
    // Do nothing.
  }
}
