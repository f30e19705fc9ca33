package com.ss.android.lark.chat.entity.sticker;

import java.io.Serializable;

/** A sticker a user adds to his own collection, named by its image key. */
public class Sticker implements Serializable {
    private final String key;

    public Sticker(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
