/*
 * Declares the notes MVP contract. The model pushes content-loaded, layout and display-mode events
 * through callbacks registered on it, and the view offers the matching operations plus release,
 * refresh and finishing the activity.
 */
package com.ss.android.vc.meeting.module.notes.web

import com.norriren.framework.mvp.IModel
import com.norriren.framework.mvp.IView
import com.ss.android.vc.meeting.framework.meeting.DisplayMode

interface NotesWebContract {
    interface NotesWebModel : IModel {
        interface NotesWebModelCallback {
            fun onContentLoaded()
            /**
             * Only top, right and bottom values are passed; there is no left value.
             */
            fun onLayoutChanged(top: Int, right: Int, bottom: Int)
            fun onDisplayModeChanged(oldMode: DisplayMode, newMode: DisplayMode)
        }

        fun registerCallback(callback: NotesWebModelCallback)
        fun unregisterCallback(callback: NotesWebModelCallback)
    }

    interface NotesWebView : IView<NotesWebView.NotesWebViewDelegate> {
        fun showNotes()
        fun updateLayout(top: Int, right: Int, bottom: Int)
        fun switchDisplayMode(oldMode: DisplayMode, newMode: DisplayMode)
        fun release()
        fun finishActivity()
        fun refreshNotes()

        /**
         * Empty, so the view has no presenter calls beyond those of the base delegate.
         */
        interface NotesWebViewDelegate : IView.IViewDelegate {

        }
    }
}
