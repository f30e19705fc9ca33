package com.gardatia.sandbox.internal;

import android.content.Context;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

/**
 * Puts the sandbox engine library where SandboxConfig.getSoPath() says UUSandbox loads it from
 * (".uucache/lib" of the app's data folder). The library ships with the app: it is taken from
 * the app's native library folder, else from the process's library path.
 */
public final class SandboxInstaller {

    private SandboxInstaller() {
    }

    public static void install(Context context, SandboxConfig config) throws IOException {
        String name = System.mapLibraryName(config.getLibName());
        File source = findLibrary(context, name);
        if (source == null) {
            SandboxUtils.log("install: no " + name);
            return;
        }
        File target = new File(config.getSoPath());
        // An installed copy at least as new as the shipped one is kept.
        if (target.exists() && target.lastModified() >= source.lastModified()) {
            return;
        }
        File dir = target.getParentFile();
        if (dir.mkdirs()) {
            dir.setExecutable(true, false);
        }
        Files.copy(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
        target.setLastModified(source.lastModified());
        SandboxUtils.log("install: " + source + " -> " + target);
    }

    private static File findLibrary(Context context, String name) {
        String dirs = context.getApplicationInfo().nativeLibraryDir + File.pathSeparator
                + System.getProperty("java.library.path", "");
        for (String dir : dirs.split(File.pathSeparator)) {
            File file = new File(dir, name);
            if (!dir.isEmpty() && file.isFile()) {
                return file;
            }
        }
        return null;
    }
}
