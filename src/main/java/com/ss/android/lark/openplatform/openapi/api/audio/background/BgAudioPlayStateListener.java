package com.ss.android.lark.openplatform.openapi.api.audio.background;

import java.util.Map;

/** Told of the background audio's changes, events ("play", "pause", "ended") and progress. */
public interface BgAudioPlayStateListener {
    void onAudioUpdated(BgAudioModel audioModel);

    void onPlayProgress(int currentIndex, BgAudioModel frontModel, long frontPlayTime);

    void onPlayEvent(String eventType, BgAudioModel audioModel, Map<String, Object> contextMap);

    void onAudioClosed(BgAudioModel audioModel, boolean manually);
}
