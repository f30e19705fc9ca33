/*
 * Serializable type holding a single int mode with no accessors declared.
 */
package com.gardatia.sdp.auth.bean.info;

import com.bytedance.covode.number.Covode;

import java.io.Serializable;

public class FWSSLInfo implements Serializable {

    static {
        Covode.recordClassIndex(191804);
    }
    private int mode;
}
