package com.welnetra.net.sdk.bean;

import com.bytedance.covode.number.Covode;

/**
 * Reply of a file upload: the id the server gave the file.
 */
public class MBSUploadFileRspBean extends MBSBaseRspBean {
    private DataBean data;

    static {
        Covode.recordClassIndex(64036);
    }

    public DataBean getData() {
        return data;
    }

    public static class DataBean {
        private long fileId;

        static {
            Covode.recordClassIndex(64037);
        }

        public long getFileId() {
            return fileId;
        }
    }
}
