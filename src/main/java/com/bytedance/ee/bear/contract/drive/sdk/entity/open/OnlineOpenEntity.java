package com.bytedance.ee.bear.contract.drive.sdk.entity.open;

/** A drive file on the server, opened by its token. */
public class OnlineOpenEntity extends BaseOpenEntity {
    private final String fileToken;

    public OnlineOpenEntity(String fileToken) {
        super(fileToken);
        this.fileToken = fileToken;
    }

    public String getFileToken() {
        return fileToken;
    }
}
