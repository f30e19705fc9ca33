package com.welnetra.net.sdk.bean;

import com.bytedance.covode.number.Covode;

/**
 * Models an upgrade response on top of MBSBaseRspBean: data holds a DataBean of file and version
 * strings, and fileId here is a String, unlike the long file ids in the app-list beans.
 */
public class MBSVSAClientUpgradeRspBean extends MBSBaseRspBean {

    private DataBean data;

    static {
        // Runs once at class initialization and passes only a constant to Covode.recordClassIndex.
        Covode.recordClassIndex(64040);
    }

    public DataBean getData() {
        return data;
    }

    public void setData(DataBean data) {
        this.data = data;
    }

    public static class DataBean {
        /**
         * Stored as text, so numeric comparison requires parsing first.
         */
        private String fileId;
        private String libVersionName;//libkcp版本名
        private String shellVersionName;//宿主内kcp版本名
        private String pluginsVersionName;//插件kcp版本名
        private String fileMd5;//kcp包的md5值

        static {
            Covode.recordClassIndex(64041);
        }

        public String getFileId() {
            return fileId;
        }

        public void setFileId(String fileId) {
            this.fileId = fileId;
        }
    }
}
