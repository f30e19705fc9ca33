package com.ss.android.lark.guide.ui.config

import android.graphics.Point
import android.view.View

/** Where a bubble guide points: at the anchor view, on the given side, moved by the offset. */
class AnchorConfig(val anchorView: View, val gravity: AnchorGravity, val offset: Point) {
    enum class AnchorGravity { BOTTOM }
}

/** The mask laid over the screen behind a guide: its colour, its dim amount and its cut-out shape. */
class MaskConfig(val color: Int, val alpha: Float, val shapeType: ShapeType, val cutout: Any?, val clickListener: Any?) {
    enum class ShapeType { RECTANGLE }
}

/** A guide's button: its text and what a tap does. */
class ButtonConfig(val text: String, val listener: GuideButtonClickListener)

/** A bubble guide: where it points, its mask, title, description, image and button. */
class BubbleConfig(
    val anchorConfig: AnchorConfig,
    val maskConfig: MaskConfig,
    val title: String?,
    val description: String?,
    val image: Any?,
    val buttonConfig: ButtonConfig?
) {
    /** Whether a tap outside the bubble closes it; true unless set. */
    var isCancelable = true
        private set

    fun setCancelable(cancelable: Boolean) {
        isCancelable = cancelable
    }
}

/** Closes the guide it is handed with. */
interface GuideDelegate {
    fun close()
}

interface GuideButtonClickListener {
    fun onClick(view: View, guideDelegate: GuideDelegate)
}
