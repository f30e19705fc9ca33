package com.bytedance.crash.util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

/** File helpers of the crash SDK; failures are swallowed, as a crash path must go on. */
public final class FileUtils2 {
    private FileUtils2() {
    }

    public static File child(File dir, String name) {
        return new File(dir, name);
    }

    public static File getChildFile(File dir, String name) {
        return new File(dir, name);
    }

    /** The child directory, made if it is missing. */
    public static File getChildDir(File dir, String name) {
        File child = new File(dir, name);
        child.mkdirs();
        return child;
    }

    /** A file or a whole directory. */
    public static void deleteFile(File file) {
        if (file == null) {
            return;
        }
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFile(child);
            }
        }
        file.delete();
    }

    public static void deleteDir(File dir) {
        deleteFile(dir);
    }

    /** The file's text, or "" when it cannot be read. */
    public static String readFile(File file) {
        try {
            return new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
        } catch (IOException | RuntimeException e) {
            return "";
        }
    }

    public static void writeFile(File file, String content) {
        write(file, content, false);
    }

    public static void appendFile(File file, String content) {
        write(file, content, true);
    }

    private static void write(File file, String content, boolean append) {
        File parent = file.getParentFile();
        if (parent != null) {
            parent.mkdirs();
        }
        try (FileOutputStream out = new FileOutputStream(file, append)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
        } catch (IOException ignored) {
        }
    }
}
