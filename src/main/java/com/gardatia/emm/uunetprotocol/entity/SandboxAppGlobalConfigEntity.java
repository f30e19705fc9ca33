/*
 * Stores the sandbox config shared by all apps as a string with a row id, alongside the string
 * slots reserved1 to reserved26, which no method in this class touches. It has the same shape as
 * the per-app custom config entity but offers no emptiness check, so callers must test config
 * themselves.
 */
package com.gardatia.emm.uunetprotocol.entity;

import com.bytedance.covode.number.Covode;

public class SandboxAppGlobalConfigEntity {
    public volatile Long id;
    public volatile String config;
    /**
     * Both constructors leave these slots null; only direct field writes set them.
     */
    public volatile String reserved1;
    public volatile String reserved2;
    public volatile String reserved3;
    public volatile String reserved4;
    public volatile String reserved5;
    public volatile String reserved6;
    public volatile String reserved7;
    public volatile String reserved8;
    public volatile String reserved9;
    public volatile String reserved10;
    public volatile String reserved11;
    public volatile String reserved12;
    public volatile String reserved13;
    public volatile String reserved14;
    public volatile String reserved15;
    public volatile String reserved16;
    public volatile String reserved17;
    public volatile String reserved18;
    public volatile String reserved19;
    public volatile String reserved20;
    public volatile String reserved21;
    public volatile String reserved22;
    public volatile String reserved23;
    public volatile String reserved24;
    public volatile String reserved25;
    public volatile String reserved26;

    static {
        Covode.recordClassIndex(190449);
    }

    public SandboxAppGlobalConfigEntity() {
    }

    public SandboxAppGlobalConfigEntity(Long id, String config) {
        this.id = id;
        this.config = config;
    }

    /**
     * Returns null when the entity was built with the no-argument constructor.
     */
    public String getConfig() {
        return config;
    }
}
