package com.ss.android.lark.storage;

/** Names a key-value store. */
public class KVStorageConfig {
    private final String name;

    public KVStorageConfig(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
