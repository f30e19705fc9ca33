package com.ss.android.lark.openplatform.openapi.api.audio;

import java.util.Map;

/** The players' event hooks. */
public final class AudioPlayerManager {
    private AudioPlayerManager() {
    }

    /** Told of each event of one player ("canplay", "play", "pause", "stop", "seeked", "ended", "error"). */
    public interface AudioPlayerCallback {
        void onEvent(String event, Map<String, Object> data);
    }
}
