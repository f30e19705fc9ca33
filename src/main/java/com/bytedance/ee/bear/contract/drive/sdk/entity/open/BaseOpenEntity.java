package com.bytedance.ee.bear.contract.drive.sdk.entity.open;

import java.io.Serializable;

/** A file the drive preview opens: its name and where the preview was opened from. */
public abstract class BaseOpenEntity implements Serializable {
    private final String fileName;
    private String previewFrom;

    protected BaseOpenEntity(String fileName) {
        this.fileName = fileName;
    }

    public String getFileName() {
        return fileName;
    }

    public String getPreviewFrom() {
        return previewFrom;
    }

    public void setPreviewFrom(String previewFrom) {
        this.previewFrom = previewFrom;
    }
}
