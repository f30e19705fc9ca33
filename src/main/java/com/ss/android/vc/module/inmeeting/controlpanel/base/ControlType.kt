package com.ss.android.vc.module.inmeeting.controlpanel.base

/** The controls of the in-meeting control panel. */
enum class ControlType { MIC, CAMERA, SPEAKER, PARTICIPANTS, SHARE, MORE }
