package com.ss.android.lark.openplatform.openapi.api.audio;

import android.media.MediaPlayer;

/** One player of a mini app: its id, the options the app set, and the media player behind it. */
public class AudioPlayer {
    public final int playerId;
    public final AudioController.AudioOptions options;
    MediaPlayer mediaPlayer;

    public AudioPlayer(int playerId, AudioController.AudioOptions options) {
        this.playerId = playerId;
        this.options = options;
    }
}
