package com.gardatia.sandbox.controller;

import com.gardatia.sandbox.controller.ntv.NativeApi;
import com.gardatia.sandbox.controller.update.EngineManager;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * Installs the engine library stand-in (target/native/libuusafe.so) the way the app installs an
 * engine update: a zip with uu.ver, lib/libuusafe.ver and the library under each of the names the
 * extractor picks by CPU, handed to EngineManager.updateFromFile.
 */
final class EngineKit {
    private EngineKit() {
    }

    static File engineZip(File dir) throws Exception {
        byte[] so = Files.readAllBytes(new File("target/native/libuusafe.so").toPath());
        File zip = new File(dir, "libuusafe.zip");
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zip))) {
            put(out, "uu.ver", "20260101000000".getBytes());
            put(out, "lib/libuusafe.ver", "3.1.0.100".getBytes());
            for (String name : new String[]{"lib/libuusafe.so", "lib/libuusafe-64.so", "lib/libuusafe-64b.so"}) {
                put(out, name, so);
            }
        }
        return zip;
    }

    private static void put(ZipOutputStream out, String name, byte[] data) throws Exception {
        out.putNextEntry(new ZipEntry(name));
        out.write(data);
        out.closeEntry();
    }

    /**
     * The update's result (0 installed) once the library is loadable, or throws. The extractor
     * keeps the 64-bit names only where /system/lib64 exists, which a test machine lacks while its
     * JVM is 64-bit (the loader then asks for libuusafe-64b.so): that name is given the installed
     * file.
     */
    static int install(File dir) throws Exception {
        int ret = new File(EngineManager.uuLibName()).exists() ? 0 : EngineManager.updateFromFile(engineZip(dir).getAbsolutePath());
        File lib = new File(EngineManager.uuLibName());
        File plain = new File(EngineManager.uuLibPath(), "libuusafe.so");
        if (ret == 0 && !lib.exists() && plain.exists()) {
            Files.copy(plain.toPath(), lib.toPath());
        }
        if (!NativeApi.loadLib()) {
            throw new IllegalStateException("engine not loaded: " + ret);
        }
        return ret;
    }
}
