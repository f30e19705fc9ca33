/*
 * A runnable posted to the title bar that scales the avatar bitmap to the bar's measured size,
 * sets it as the bar background and colors the corner view from the scaled bitmap.
 */
package com.ss.android.lark.chat.chatwindow.chat.message.urlpreview.previewdetail

import android.graphics.Bitmap
import android.graphics.drawable.BitmapDrawable
import com.ss.android.lark.threadwindow.BitmapResizer

internal class TitleBarBackgroundTask(private val bitmap: Bitmap, private val activity: ChatMessageLinkPreviewActivity) : Runnable
{
    override fun run()
    {
        val measuredWidth = activity.titleBar.measuredWidth
        val bitmap = BitmapResizer.resize(bitmap, measuredWidth, activity.titleBar.measuredHeight, false)
        activity.titleBar.setBackground(BitmapDrawable(activity.resources, bitmap))
        // The bottom-left pixel carries the image's lower edge into the corner view below it.
        val color = bitmap.getPixel(0, bitmap.height - 1)
        activity.initCornerBackground(color)
    }
}
