package com.ss.android.lark.audio.opus

import android.media.MediaPlayer

/** The voice message player (one message at a time); voice messages are not played in this build yet. */
class AudioPlayer private constructor() {
    private var player: MediaPlayer? = null

    @Synchronized
    fun stop() {
        player?.takeIf { it.isPlaying }?.stop()
    }

    @Synchronized
    fun release() {
        player?.release()
        player = null
    }

    companion object {
        private val INSTANCE = AudioPlayer()

        @JvmStatic
        fun getInstance(): AudioPlayer = INSTANCE
    }
}
