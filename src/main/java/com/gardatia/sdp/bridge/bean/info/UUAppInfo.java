/*
 * Serializable holder of a pkgName string and a dlpType int that declares no accessors.
 */
package com.gardatia.sdp.bridge.bean.info;

import com.bytedance.covode.number.Covode;

import java.io.Serializable;

public class UUAppInfo implements Serializable {
    private String pkgName;
    private int dlpType;

    static {
        Covode.recordClassIndex(191873);
    }
}
