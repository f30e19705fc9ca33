package com.bytedance.ee.bear.document;

/** The opened document's token and type number. */
public class DocumentMetadata {
    private final String token;
    private final int type;

    public DocumentMetadata(String token, int type) {
        this.token = token;
        this.type = type;
    }

    public String getToken() {
        return token;
    }

    public int getType() {
        return type;
    }
}
