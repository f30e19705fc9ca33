/*
 * Response reporting progress on a stored file: the finished length, total size, stored file name
 * and file id, all kept as strings beside the shared BaseResponseBean fields.
 */
package com.gardatia.portal.network.bean;

import com.bytedance.covode.number.Covode;

public class ReporterBean extends BaseResponseBean {
    //    已存储的长度
    private String finishLenth;
    //    存储的文件名
    private String fullPath;
    //    已存储的全部长度
    private String totalSize;
    //文件ID
    private String fId;

    static {
        Covode.recordClassIndex(190542);
    }

    public String getFinishLenth() {
        return finishLenth;
    }

    public String getFullPath() {
        return fullPath;
    }

    public String getTotalSize() {
        return totalSize;
    }

    /**
     * The accessors getfId and setfId keep the lowercase f to match the field name fId.
     */
    public String getfId() {
        return fId;
    }

    public void setFinishLenth(String finishLenth) {
        this.finishLenth = finishLenth;
    }

    public void setFullPath(String fullPath) {
        this.fullPath = fullPath;
    }

    public void setTotalSize(String totalSize) {
        this.totalSize = totalSize;
    }

    public void setfId(String fId) {
        this.fId = fId;
    }
}
