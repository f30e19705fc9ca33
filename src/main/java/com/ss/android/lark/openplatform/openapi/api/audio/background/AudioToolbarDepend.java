package com.ss.android.lark.openplatform.openapi.api.audio.background;

/** What the background audio toolbar reads and drives. */
public interface AudioToolbarDepend {
    long getDuration();

    long getCurrentPosition();

    String getTitle();

    String getIconUrl();

    boolean isPlaying();

    void play();

    void pause();

    void exit();

    void stop();
}
