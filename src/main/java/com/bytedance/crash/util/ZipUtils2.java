package com.bytedance.crash.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class ZipUtils2 {
    private ZipUtils2() {
    }

    /** Zips the directory's files (with their paths below it) into zipPath. */
    public static void zipDirectory(String dirPath, String zipPath) throws IOException {
        File dir = new File(dirPath);
        try (ZipOutputStream out = new ZipOutputStream(new FileOutputStream(zipPath))) {
            add(out, dir, "");
        }
    }

    private static void add(ZipOutputStream out, File file, String path) throws IOException {
        File[] children = file.listFiles();
        if (children == null) {
            out.putNextEntry(new ZipEntry(path));
            Files.copy(file.toPath(), out);
            out.closeEntry();
            return;
        }
        for (File child : children) {
            add(out, child, path.isEmpty() ? child.getName() : path + "/" + child.getName());
        }
    }
}
