package com.ss.android.lark.widget.photopicker.gallery.callback

import android.view.ViewGroup
import com.ss.android.lark.widget.previewanimation.toolkit.DragScaleView

/** Hears the drag gestures on a preview page. */
interface PhotoGalleryCallback {
    fun onDragStart(container: ViewGroup, index: Int, dragStateInfo: DragScaleView.DragStateInfo)

    fun onDragRestore(dragScaleView: DragScaleView, index: Int, dragStateInfo: DragScaleView.DragStateInfo)

    /** The drag went past the threshold; true when the callback closes the preview itself. */
    fun onExit(container: ViewGroup, index: Int, dragStateInfo: DragScaleView.DragStateInfo): Boolean
}
