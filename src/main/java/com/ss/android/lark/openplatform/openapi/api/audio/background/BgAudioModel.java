package com.ss.android.lark.openplatform.openapi.api.audio.background;

/** The audio a mini app plays in the background: its source, title and cover. */
public class BgAudioModel {
    public final String src;
    public final String title;
    public final String iconUrl;

    public BgAudioModel(String src, String title, String iconUrl) {
        this.src = src;
        this.title = title;
        this.iconUrl = iconUrl;
    }
}
