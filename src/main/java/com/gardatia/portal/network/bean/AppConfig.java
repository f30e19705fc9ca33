/*
 * Serializable holder for a package name and its configuration text, kept as plain strings with no
 * parsing or checks; both are null until set.
 */
package com.gardatia.portal.network.bean;

import com.bytedance.covode.number.Covode;

import java.io.Serializable;

public class AppConfig implements Serializable {
    private String pkg;
    private String config;

    static {
        Covode.recordClassIndex(190500);
    }

    public String getConfig() {
        return config;
    }

    public String getPkg() {
        return pkg;
    }

    public void setConfig(String config) {
        this.config = config;
    }

    public void setPkg(String pkg) {
        this.pkg = pkg;
    }

}
