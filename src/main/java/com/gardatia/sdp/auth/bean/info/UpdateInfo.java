/*
 * Serializable bean with a description, a download URL, a version name and an int updateFlag, each
 * behind a plain getter and setter. Nothing in the class gives updateFlag's values a meaning or
 * checks them. An unset instance reports null for the three strings and 0 for the flag.
 */
package com.gardatia.sdp.auth.bean.info;

import com.bytedance.covode.number.Covode;

import java.io.Serializable;

public class UpdateInfo implements Serializable {
    private String description;
    private String downloadUrl;
    private int updateFlag;
    private String versionName;

    static {
        Covode.recordClassIndex(191817);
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
