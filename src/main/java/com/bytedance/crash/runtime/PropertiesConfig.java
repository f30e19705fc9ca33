/*
 * Loads key/value pairs from the assets file slardar.properties into a map, lazily on first
 * access, and caches that one instance. getValues exposes the map, and getReleaseBuild reads its
 * "release_build" entry. If there is no context or loading fails, the map stays empty.
 */
package com.bytedance.crash.runtime;

import android.content.Context;

import com.bytedance.covode.number.Covode;
import com.bytedance.crash.ContextHolder;

import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

public class PropertiesConfig {
    private static volatile PropertiesConfig instance;
    private final Map<String, Object> values;


    static {
        Covode.recordClassIndex(7150);
    }

    PropertiesConfig() {
        values = new HashMap<>();
        // Because the instance is cached, a null context on first access leaves the map empty for
        // the life of the process.
        Context context = ContextHolder.getContext();
        if (context != null) {
            Properties properties = new Properties();
            try {
                properties.load(context.getAssets().open("slardar.properties"));
                for (Map.Entry<Object, Object> p : properties.entrySet()) {
                    // Keys are stored as strings, while values keep their original objects.
                    values.put(String.valueOf(p.getKey()), p.getValue());
                }
            } catch (Exception e) {
            }
        }
    }

    /**
     * Returns the instance's own map, so any change a caller makes is seen by every later lookup.
     */
    public static Map<String, Object> getValues() {
        return getInstance().values;
    }

    public static String getReleaseBuild() {
        Object releaseBuild = getValues().get("release_build");
        if (releaseBuild == null) {
            return "invalid";
        }
        String releaseBuildString = String.valueOf(releaseBuild);
        // Values shorter than 16 characters are rejected, so "1234" gives "invalid" while a
        // 16-character value is returned unchanged.
        if (releaseBuildString.length() < 16) {
            return "invalid";
        }
        return releaseBuildString;
    }

    private static PropertiesConfig getInstance() {
        if (instance == null) {
            instance = new PropertiesConfig();
        }
        return instance;
    }
}
