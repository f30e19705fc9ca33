/*
 * Callback for writing fields into a JSONObject; begin$ runs Covode registration when the
 * interface initializes.
 */
package com.bytedance.crash.runtime;

import com.bytedance.covode.number.Covode;

import org.json.JSONObject;

public interface JsonFiller {
    boolean begin$ = begin$();

    static boolean begin$() {
        Covode.recordClassIndex(7156);
        return true;
    }

    void fillJson(JSONObject jsonObject);
}
