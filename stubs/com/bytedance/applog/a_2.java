// Stand-in for the AppLog analytics SDK (com.bytedance.applog), which no registry serves; its
// obfuscated member names are the ones the app calls.
package com.bytedance.applog;

/** The SDK's entry: the one AppLog instance, and process-wide switches. */
public final class a_2 {
    private static final AppLogImpl INSTANCE = new AppLogImpl();
    static volatile boolean migrateByFirstInstallTime;

    private a_2() {
    }

    public static g_2 c() {
        return INSTANCE;
    }

    /** Judges a migration by the first install time as well. */
    public static void a(boolean byFirstInstallTime) {
        migrateByFirstInstallTime = byFirstInstallTime;
    }
}
