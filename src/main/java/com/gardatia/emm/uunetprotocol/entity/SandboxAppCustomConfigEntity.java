/*
 * Stores one app's custom sandbox config as a string with a row id, alongside the string slots
 * reserved1 to reserved26, which no method here reads or writes. All fields are public and
 * volatile. isEmpty treats both a null config and a zero-length config as empty.
 */
package com.gardatia.emm.uunetprotocol.entity;

import android.text.TextUtils;

import com.bytedance.covode.number.Covode;

public class SandboxAppCustomConfigEntity {
    public volatile Long id;
    public volatile String config;
    /**
     * The twenty-six reserved slots are left null by both constructors and change only through
     * direct field writes.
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
        Covode.recordClassIndex(190448);
    }

    public SandboxAppCustomConfigEntity() {
    }

    public SandboxAppCustomConfigEntity(Long id, String config) {
        this.id = id;
        this.config = config;
    }

    public String getConfig() {
        return config;
    }

    public boolean isEmpty() {
        // TextUtils.isEmpty returns true for both null and "", so an entity built with the
        // no-argument constructor reports empty.
        return TextUtils.isEmpty(config);
    }
}
