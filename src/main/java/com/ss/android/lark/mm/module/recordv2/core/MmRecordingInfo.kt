package com.ss.android.lark.mm.module.recordv2.core

/** The run of a recording: when it started, 0 before it has. */
class MmRecordingInfo(val startTime: Long = 0) {
    fun isStarted() = startTime > 0
}

/** What a recording is: its topic, whether this device records it, whether speech may be transcribed. */
class MmRecordingBaseInfo(val topic: String, private val recordingDevice: Boolean, val hasAsrQuota: Boolean) {
    fun isRecordingDevice() = recordingDevice
}
