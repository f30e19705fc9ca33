package com.ss.android.vc.lark.setting

/** The user's meeting settings. */
class VideoChatSetting {
    /** How a missed call is told: by the meeting bot's message or by a red dot. */
    enum class Reminder(private val number: Int) {
        BOT(1), RED_POINT(2);

        fun getNumber() = number

        companion object {
            /** Any number but BOT's reads as RED_POINT. */
            @JvmStatic
            fun valueOf(number: Int): Reminder = if (number == BOT.number) BOT else RED_POINT
        }
    }

    /** The checks shown under a setting: the camera and microphone tests. */
    enum class DisplayStatus { CAMERA_TEST, MIC_TEST }

    enum class RecordLayoutType { SPEAKER, GALLERY }

    var autoAccept = false
    var mirror = true
    var noiseCancel = true
    var beautify = false
    var backgroundBlur = false
    var highQuality = false
    var stereo = false
    var audioOnly = false
    var notify = true
    var record = false
    var missCall = true
    var camera = false
    var mic = true
    var autoRecord = false
    var speaker = true
    var reminder = Reminder.BOT
    var recordLayout = RecordLayoutType.SPEAKER
    /** The last result of each check, and the checks hidden from the page. */
    var testResults = mutableMapOf<String, Boolean>()
    var hiddenStatus = mutableSetOf<String>()
}
