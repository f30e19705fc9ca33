package com.ss.android.vc.meeting.basedialog

/** A screen over which the meeting dialogs are shown, and which tells them its orientation. */
interface BaseDialogListener
