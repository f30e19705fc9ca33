/*
 * Serializable holder for an update notice, made of a flag, a description, a download URL and a
 * version name, each read and written through getters and setters.
 */
package com.gardatia.sdp.bridge.bean.info;

import com.bytedance.covode.number.Covode;

import java.io.Serializable;

public class UUSdpUpdateInfo implements Serializable {
    /**
     * updateFlag is an int that defaults to 0, and this class gives no meaning to its values.
     */
    private int updateFlag;
    private String description;
    private String downloadUrl;
    private String versionName;

    static {
        Covode.recordClassIndex(191880);
    }

    public String getDescription() {
        return description;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public int getUpdateFlag() {
        return updateFlag;
    }

    public String getVersionName() {
        return versionName;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public void setUpdateFlag(int updateFlag) {
        this.updateFlag = updateFlag;
    }

    public void setVersionName(String versionName) {
        this.versionName = versionName;
    }
}
