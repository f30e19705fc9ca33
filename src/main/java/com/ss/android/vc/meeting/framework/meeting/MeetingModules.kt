package com.ss.android.vc.meeting.framework.meeting

import com.ss.android.vc.meeting.module.notes.NotesModule

/** The parts of one meeting that its pages share. */
class MeetingModules {
    private val notesModule = NotesModule()

    fun getNotesModule(): NotesModule = notesModule
}
