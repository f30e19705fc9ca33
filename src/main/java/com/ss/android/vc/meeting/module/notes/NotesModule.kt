package com.ss.android.vc.meeting.module.notes

import com.ss.android.vc.meeting.module.notes.web.NotesWebContract.NotesWebModel
import com.ss.android.vc.meeting.module.notes.web.NotesWebContract.NotesWebModel.NotesWebModelCallback
import java.util.concurrent.CopyOnWriteArrayList

/** The meeting's notes document: its address, and the pages that show it. */
class NotesModule : NotesWebModel {
    private val callbacks = CopyOnWriteArrayList<NotesWebModelCallback>()

    /** The notes document's address, once the meeting has one; setting it reloads the pages. */
    var notesUrl: String? = null
        set(value) {
            field = value
            callbacks.forEach { it.onContentLoaded() }
        }

    /** The module lives as long as its meeting, not as long as a page that shows it. */
    override fun create() {
    }

    override fun destroy() {
    }

    override fun registerCallback(callback: NotesWebModelCallback) {
        callbacks.addIfAbsent(callback)
    }

    override fun unregisterCallback(callback: NotesWebModelCallback) {
        callbacks.remove(callback)
    }
}
