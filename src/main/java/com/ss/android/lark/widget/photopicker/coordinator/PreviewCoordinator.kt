package com.ss.android.lark.widget.photopicker.coordinator

import android.app.Activity
import android.graphics.drawable.Drawable
import java.util.WeakHashMap
import java.util.concurrent.CopyOnWriteArrayList

/**
 * One per preview activity: passes the preview's events to the parts that play along (video,
 * overlays), and keeps the drawable of the page shown now.
 */
class PreviewCoordinator private constructor() {
    private val listeners = CopyOnWriteArrayList<(PreviewEvent) -> Unit>()

    var currentPhotoDrawable: Drawable? = null

    var lastEvent: PreviewEvent? = null
        private set

    fun addListener(listener: (PreviewEvent) -> Unit) {
        listeners.add(listener)
    }

    fun dispatch(event: PreviewEvent) {
        lastEvent = event
        for (listener in listeners) listener(event)
    }

    companion object {
        private val coordinators = WeakHashMap<Activity, PreviewCoordinator>()

        @JvmStatic
        fun get(activity: Activity): PreviewCoordinator = synchronized(coordinators) {
            coordinators.getOrPut(activity) { PreviewCoordinator() }
        }
    }
}
