/*
 * Wraps one app's sandbox permission with a row id, a policy version and a permission version. The
 * createS factories parse JSON through ProtocolManager, take the version from the parsed
 * permission and leave id null, while writeJson turns version and permission back into JSON.
 * Equality compares only the permission, so strategies with different ids or versions are equal
 * when their permissions are.
 */
package com.gardatia.emm.uunetprotocol.entity;

import android.text.TextUtils;
import android.util.JsonReader;

import com.bytedance.covode.number.Covode;
import com.gardatia.emm.sandboxprotocol.app.model.sandbox.SandboxPermission;
import com.gardatia.emm.sandboxprotocol.protocol.ProtocolManager;

import org.json.JSONObject;

/**
 * 应用沙盒策略实体
 */
public class AppStrategy {
    private Long id;

    private Integer version;

    /**
     * 应用权限信息
     */
    private SandboxPermission permission;

    /**
     * 权限版本
     */
    private int mPermVer;

    static {
        Covode.recordClassIndex(190446);
    }

    public AppStrategy(Long id, Integer version, SandboxPermission permission) {
        this.id = id;
        this.version = version;
        this.permission = permission;
    }

    public AppStrategy(Long id, Integer version, SandboxPermission permission, int permVer) {
        this.id = id;
        this.version = version;
        this.permission = permission;
        this.mPermVer = permVer;
    }

    /**
     * Returns null when ProtocolManager gives no permission, so callers must check the result
     * before use.
     */
    public static AppStrategy createS(JsonReader json) {
        SandboxPermission permission = ProtocolManager.createFromJson(json);
        if (permission != null) {
            return new AppStrategy(null, permission.getVersion(), permission);
        }
        return null;
    }

    /**
     * Same as the reader form, but parses a whole JSON string.
     */
    public static AppStrategy createS(String jsonConfig) {
        SandboxPermission eRet = ProtocolManager.createFromJson(jsonConfig);
        if (eRet != null) {
            return new AppStrategy(null, eRet.getVersion(), eRet);
        }
        return null;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) {
            return true;
        }

        if (!(o instanceof AppStrategy)) {
            return false;
        }
        AppStrategy strategy = (AppStrategy) o;
        // Only permission is compared; id, version and mPermVer are ignored, and a null permission
        // on this side throws NullPointerException.
        return permission.equals(strategy.getPermission());
    }

    /**
     * These accessors lock on this object so reads see writes from other threads; getPermVer and
     * setPermVer do not take the lock.
     */
    public synchronized Long getId() {
        return id;
    }

    /**
     * 获取包名
     */
    public synchronized String getPackageName() {
        // Throws NullPointerException when no permission is set.
        return permission.getPkgName();
    }

    public int getPermVer() {
        return mPermVer;
    }

    public synchronized SandboxPermission getPermission() {
        return permission;
    }

    public synchronized Integer getVersion() {
        return this.version;
    }

    public synchronized void setId(Long id) {
        this.id = id;
    }

    public void setPermVer(int permVer) {
        this.mPermVer = permVer;
    }

    public synchronized void setPermission(SandboxPermission permission) {
        this.permission = permission;
    }

    public synchronized void setVersion(Integer version) {
        this.version = version;
    }

    /**
     * Merges extra settings from a JSON string into the current permission in place; it does
     * nothing for an empty string or a null permission, and a parse or merge error is printed and
     * swallowed.
     */
    public synchronized void updateCompatible(String jsonConfig) {
        try {
            if (!TextUtils.isEmpty(jsonConfig) && this.permission != null) {
                this.permission.updateCompatible(new JSONObject(jsonConfig));
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * Only version and permission go into the output; id and mPermVer are left out.
     */
    public JSONObject writeJson() {
        return ProtocolManager.formatToJson(version, permission);
    }

}
