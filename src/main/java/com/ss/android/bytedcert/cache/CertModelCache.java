/*
 * Holds one static, mutable map from string keys to CertModel objects, created empty when the
 * class initializes and shared by every caller.
 */
package com.ss.android.bytedcert.cache;

import com.bytedance.covode.number.Covode;
import com.ss.android.bytedcert.model.CertModel;

import java.util.HashMap;
import java.util.Map;

public class CertModelCache {
    public static Map<String, CertModel> models;

    static {
        Covode.recordClassIndex(66787);
        models = new HashMap<>();
    }
}
