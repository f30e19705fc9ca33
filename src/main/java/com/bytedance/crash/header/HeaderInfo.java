package com.bytedance.crash.header;

import com.bytedance.crash.runtime.PropertiesConfig;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;

/** Puts the build the report is from (slardar.properties' release_build) into the header. */
public final class HeaderInfo {
    private HeaderInfo() {
    }

    public static void pushTo(JSONObject header, File dumpFile) {
        try {
            header.put("release_build", PropertiesConfig.getReleaseBuild());
        } catch (JSONException ignored) {
        }
    }
}
