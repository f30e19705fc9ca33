package com.ss.android.lark.audio

import android.content.Context
import android.media.AudioManager

/** A page's hold on audio focus while it plays voice messages. */
class AudioController private constructor(private val audioManager: AudioManager) {
    private val focusListener = AudioManager.OnAudioFocusChangeListener { }

    /** Gives the focus back. */
    fun release() {
        audioManager.abandonAudioFocus(focusListener)
    }

    companion object {
        @JvmStatic
        fun obtain(context: Context): AudioController? =
            (context.getSystemService(Context.AUDIO_SERVICE) as? AudioManager)?.let { AudioController(it) }
    }
}
