package com.bytedance.ee.bear.list.dto;

/** The folder model a folder belongs to: its owner type in the docs API. */
public final class FolderVersion {
    private FolderVersion() {
    }

    public static int v1() {
        return 0;
    }

    public static int v2() {
        return 5;
    }
}
