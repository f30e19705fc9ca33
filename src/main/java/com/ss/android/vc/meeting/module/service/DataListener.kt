package com.ss.android.vc.meeting.module.service

/** A listener of a meeting service's data. */
interface DataListener
