package com;

import android.util.Log;

/**
 * Loads the app's native libraries by name. A library that cannot be loaded is logged, not thrown:
 * a class's natives may still bind to a library loaded earlier by path (the sandbox engine that
 * UUSandbox loads from its install folder), and the first native call fails if none did.
 */
public final class LibraryLoader {

    private LibraryLoader() {
    }

    public static boolean load(String name) {
        try {
            System.loadLibrary(name);
            return true;
        } catch (Throwable t) {
            Log.w("LibraryLoader", "load " + name + ": " + t);
            return false;
        }
    }

    public static boolean loadLibrary(String name) {
        return load(name);
    }
}
