/*
 * Names one sandboxed app by its package, the host package it runs under and its display label,
 * with an optional row id.
 */
package com.gardatia.emm.uunetprotocol.entity;

import com.bytedance.covode.number.Covode;

public class SandboxAppInfo {
    public volatile Long id;

    public volatile String mPkgName;
    public volatile String mHostPkgName;
    public volatile String mAppLabel;

    static {
        Covode.recordClassIndex(190450);
    }

    public SandboxAppInfo(Long id, String pkgName, String hostPkgName, String appLabel) {
        this.id = id;
        this.mPkgName = pkgName;
        this.mHostPkgName = hostPkgName;
        this.mAppLabel = appLabel;
    }

    /**
     * Leaves id null; use the four-argument form when the id is known.
     */
    public SandboxAppInfo(String pkgName, String hostPkgName, String appLabel) {
        this.mPkgName = pkgName;
        this.mHostPkgName = hostPkgName;
        this.mAppLabel = appLabel;
    }
}
