package com.bytedance.ee.bear.profile

/**
 * Follows the profile sheet: pushed down to nothing it closes the page, pulled to the top it
 * enters full screen, and anywhere between it leaves full screen.
 */
class DragViewListener(private val dragView: DragView, private val activity: HalfProfileActivity) : DragView.DragListener {
    override fun onHeightChanged(height: Float) {
    }

    override fun onSettled(height: Float) {
        when {
            height <= 0f -> activity.finish()
            dragView.isFullyExpanded() -> activity.notifyFullScreenStatus(true)
            else -> activity.notifyFullScreenStatus(false, false)
        }
    }
}
