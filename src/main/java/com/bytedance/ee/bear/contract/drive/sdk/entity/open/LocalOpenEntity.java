package com.bytedance.ee.bear.contract.drive.sdk.entity.open;

/** A file on this device that the drive preview opens. */
public class LocalOpenEntity extends BaseOpenEntity {
    private final String fileType;
    private final String mimeType;
    private final String filePath;

    public LocalOpenEntity(String fileName, String fileType, String mimeType, String filePath) {
        super(fileName);
        this.fileType = fileType;
        this.mimeType = mimeType;
        this.filePath = filePath;
    }

    public String getFileType() {
        return fileType;
    }

    public String getMimeType() {
        return mimeType;
    }

    public String getFilePath() {
        return filePath;
    }
}
