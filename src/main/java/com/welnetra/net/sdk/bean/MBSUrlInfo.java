/*
 * Holds one named link record: an id, creation and update dates kept as unparsed Strings, the link
 * and its display name. No method in this class writes the fields; it exposes only getters.
 */
package com.welnetra.net.sdk.bean;

import com.bytedance.covode.number.Covode;

public class MBSUrlInfo {
    private String id;
    private String createDate;//创建时间
    private String updateDate;//更新时间
    private String url;//链接地址
    private String urlName;//链接名称

    static {
        // Runs once at class initialization with a constant argument.
        Covode.recordClassIndex(64038);
    }

    public String getCreateDate() {
        return createDate;
    }

    public String getId() {
        return id;
    }

    public String getUrl() {
        return url;
    }

    public String getUrlName() {
        return urlName;
    }
}
