package com.ss.android.lark.widget.photopicker.animation.activitytransition

import java.io.Serializable

/**
 * Opens the photo preview with a transition that grows the image out of the view that was
 * tapped.
 */
class ActivityTransitionLauncher {

    /** Where the tapped view sits on screen, in pixels, for the preview's enter animation. */
    class LocationInfo(val width: Int, val height: Int, val left: Int, val top: Int) : Serializable
}
