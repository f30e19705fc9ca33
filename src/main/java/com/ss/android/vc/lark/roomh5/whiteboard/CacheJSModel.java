/*
 * Plain data model implementing BaseJSModel that carries a file's name, token and content, filled
 * through its setters and read back through its getters.
 */
package com.ss.android.vc.lark.roomh5.whiteboard;

import com.bytedance.covode.number.Covode;
import com.ss.android.lark.openapi.jsapi.entity.BaseJSModel;

public class CacheJSModel implements BaseJSModel {

    /**
     * the file content
     */
    private String fileContent;
    /**
     * the file token
     */
    private String fileToken;
    /**
     * the file name
     */
    private String filename;

    static {
        Covode.recordClassIndex(170858);
    }

    public String getFileContent() {
        return fileContent;
    }

    public String getFileToken() {
        return fileToken;
    }

    public String getFilename() {
        return filename;
    }

    @Override
    public String toString() {
        // The output includes the whole file content, so logging this object prints the full
        // content string.
        return "CacheJSModel{" +
                "filename='" + filename + '\'' +
                ", fileToken='" + fileToken + '\'' +
                ", fileContent='" + fileContent + '\'' +
                '}';
    }

    public void setFileContent(String fileContent) {
        this.fileContent = fileContent;
    }

    public void setFileToken(String fileToken) {
        this.fileToken = fileToken;
    }

    public void setFilename(String filename) {
        this.filename = filename;
    }
}
