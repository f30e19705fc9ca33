/*
 * Describes one download record: package name, source URL, local file path, download id and
 * status, plus an encrypt code string. The code string and the derived boolean needEncrypt stay in
 * step only through setEncrypt, which both constructors call.
 */
package com.gardatia.emm.uunetprotocol.entity;

import com.bytedance.covode.number.Covode;

public class AppDownloadsEntity {
    public volatile Long id;
    public volatile String pkgName;
    public volatile String url;
    public volatile String filePath;
    /**
     * Derived from encrypt in setEncrypt; marked transient, so serializers that honor the keyword
     * leave it out.
     */
    private transient volatile boolean needEncrypt;
    public volatile String encrypt;
    public volatile Long downloadId;
    public volatile Integer status;

    static {
        Covode.recordClassIndex(190445);
    }

    public AppDownloadsEntity() {
        // A new record defaults to encrypted: "1" makes needEncrypt true.
        setEncrypt("1");
    }

    public AppDownloadsEntity(Long id, String pkgName, String url, String filePath, String encrypt, Long downloadId, Integer status) {
        this.id = id;
        this.pkgName = pkgName;
        this.url = url;
        this.filePath = filePath;
        setEncrypt(encrypt);
        this.downloadId = downloadId;
        this.status = status;
    }

    public String getEncrypt() {
        return encrypt;
    }

    public boolean isNeedEncrypt() {
        return needEncrypt;
    }

    public void setEncrypt(String encrypt) {
        this.encrypt = encrypt;
        // Only the exact string "1" gives true; null, "0" or "true" all give false, and a direct
        // write to the public encrypt field leaves needEncrypt unchanged.
        this.needEncrypt = "1".equals(encrypt);
    }
}
