/*
 * Holds one record that pairs a row id with an MD5 string; both fields are public and volatile, so
 * a write from one thread is visible to readers on other threads.
 */
package com.gardatia.emm.uunetprotocol.entity;

import com.bytedance.covode.number.Covode;

public class AppCertMD5Entity {
    public volatile Long id;
    public volatile String md5;

    static {
        Covode.recordClassIndex(190444);
    }

    public AppCertMD5Entity() {
    }

    public AppCertMD5Entity(Long id, String md5) {
        this.id = id;
        this.md5 = md5;
    }
}
