package com.gardatia.sandbox.sdk.daemon.control;

import android.content.pm.PackageManager;

import com.gardatia.sandbox.controller.utility.AppEnv;

/**
 * The daemon's own view of the system package manager. It is taken when the daemon process
 * starts, before the sandbox redirects package queries to its virtual apps, so that the daemon
 * reads the real installed packages (labels, versions) of the device.
 */
public class PackageManagerHook {
    private static final PackageManagerHook INSTANCE = new PackageManagerHook();

    private PackageManager packageManager;

    public static PackageManagerHook getInstance() {
        return INSTANCE;
    }

    /** Keeps the process's package manager as it is at start; later calls keep the first one. */
    public synchronized void hookPackageManager() {
        if (packageManager == null && AppEnv.getContext() != null) {
            packageManager = AppEnv.getContext().getPackageManager();
        }
    }

    /** The package manager kept at start, or the context's one when none was kept. */
    public synchronized PackageManager getPackageManager2() {
        if (packageManager == null) {
            hookPackageManager();
        }
        return packageManager != null ? packageManager : AppEnv.getContext().getPackageManager();
    }
}
