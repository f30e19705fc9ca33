package com.bytedance.ee.bear.list.dto;

/** A document's format generation: 2 is the block-based document. */
public final class DocVersion {
    public static final int V2 = 2;

    private DocVersion() {
    }

    public static boolean isDocV2(int docVersion) {
        return docVersion == V2;
    }
}
