/*
 * Serializable holder of two string tokens and two integer fields, status and code, all public and
 * mutable.
 */
package com.bytedance.ee.bear.document.offline.sync.sync;

import com.bytedance.covode.number.Covode;

import java.io.Serializable;

public class SyncStatusModel implements Serializable {
    public String objToken;
    public String wikiToken;
    public int status;
    public int code;

    static {
        // Runs once when the class loads.
        Covode.recordClassIndex(16940);
    }
}
