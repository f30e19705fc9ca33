package com.ss.android.lark.openplatform.openapi.api.entity;

/** A picture or video on the device, offered by the media chooser. */
public class MediaEntity {
    public String path;

    public MediaEntity(String path) {
        this.path = path;
    }
}
