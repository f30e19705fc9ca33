package com.ss.android.lark.image.entity;

/** An image the client core keeps under a key (a URL, a Uri or a file path), loaded by that key. */
public class EncryptImage {
    private final String key;

    public EncryptImage(String key) {
        this.key = key;
    }

    public String getKey() {
        return key;
    }
}
