/*
 * Locates config files and derives their cipher seeds, then hands reading and writing to
 * ConfigFile. Reads by domain use a file under that domain's external cache path, and defaults
 * come from a file under the sandbox directory. save and deleteFile work on the file resolved for
 * a null domain. Each seed comes from ZNativeCall.transform applied to the file's parent path and
 * a name, so reading back needs the same path and name used for writing.
 */
package com.ixvitro.engine.app.sdk.common;

import com.bytedance.covode.number.Covode;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * config content:
 * -->  data:size + encode(k=v)
 */
public class ConfigStore {
    private static boolean initialized = false;

    static {
        Covode.recordClassIndex(194321);
    }

    /**
     * seed picks the sandbox directory as the base instead of the domain's external cache path.
     */
    private static File resolveFile(String domain, boolean seed) {
        StringBuilder builder = new StringBuilder();
        if (seed) {
            builder.append(AppEnv2.getSandboxDir());
            builder.append(File.separatorChar);
            builder.append("config");
            builder.append(File.separatorChar);
            builder.append("");
        } else {
            builder.append(AppEnv2.getExternalCachePathFor(domain));
            builder.append(File.separator);
            builder.append("config");
        }
        builder.append(File.separator).append("");
        return new File(builder.toString());
    }

    /**
     * Pre-fills names with null so ConfigFile.readInto knows which keys to fetch; names absent
     * from the file stay mapped to null. Returns null if the seed cannot be derived or the file
     * cannot be read.
     */
    public static Map<String, String> load(String domain, String[] names) {
        ensureInit();

        File file = fileFor(domain);
        Map<String, String> results = new HashMap<>();
        for (String n : names) {
            results.put(n, null);
        }
        byte[] seed = ZNativeCall.transform(file.getParent(), domain);
        boolean ok = ConfigFile.readInto(file, results, seed);
        if (ok) {
            return results;
        }
        return null;
    }

    public static Map<String, String> loadDefaults(String[] names) {
        ensureInit();

        Map<String, String> results = new HashMap<>();
        for (String n : names) {
            results.put(n, null);
        }
        File file = resolveFile(null, true);
        byte[] seed = ZNativeCall.transform(AppEnv2.getSandboxDir(), AppEnv2.getSandboxName());
        boolean ok = ConfigFile.readInto(file, results, seed);
        if (ok) {
            return results;
        }
        return null;
    }

    /**
     * Runs the native environment check once before the first load or save; the flag is set
     * whatever the check returns.
     */
    public static void ensureInit() {
        if (!initialized) {
            ZNativeCall.isEnvironmentSafe();
            initialized = true;
        }
    }

    public static boolean hasValidFile(String domain) {
        File f = fileFor(domain);
        // A file of 10 bytes or fewer counts as not valid.
        return f.exists() && 10 < f.length();
    }

    public static boolean save(Map<String, String> keyVals) {
        ensureInit();
        File file = fileFor(null);
        // Unlike load, the name part of the seed is the package name, not a domain.
        byte[] seed = ZNativeCall.transform(file.getParent(), AppEnv2.getPackageName());
        return ConfigFile.writeMap(file, keyVals, seed);
    }

    private static File fileFor(String domain) {
        return resolveFile(domain, false);
    }

    public static boolean deleteFile() {
        File file = fileFor(null);
        return file.delete();
    }
}
