package com.ss.android.lark.gadget.lifecycle.router.jumplist;

import com.ss.android.lark.openplatform.openapi.api.entity.MediaEntity;

import java.util.ArrayList;

/** A folder of pictures or videos on the device, as the media chooser lists it. */
public class Folder {
    public String name;
    private final ArrayList<MediaEntity> mediaList = new ArrayList<>();

    public Folder(String name) {
        this.name = name;
    }

    public ArrayList<MediaEntity> getMediaList() {
        return mediaList;
    }
}
