package com.gardatia.sandbox.controller.util;

import com.android.sandbox.controller.file.FileUtils2;

import java.io.Closeable;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * File helpers under the names the update, export and daemon code use; the work is done by
 * FileUtils2. Reads give null on failure, writes give false.
 */
public class FileUtils {

    public static void closeQuietly(Closeable closeable) {
        FileUtils2.closeQuietly(closeable);
    }

    public static boolean copyDirectory(File src, File dst, boolean recursive) {
        return FileUtils2.copyDirectory(src, dst, recursive);
    }

    public static void copyFile(File src, File dst) throws IOException {
        FileUtils2.copyFile(src, dst);
    }

    /** keepTime copies the modification time; shared opens the copy to other users. */
    public static void copyFile(File src, File dst, boolean keepTime, boolean shared) throws IOException {
        FileUtils2.copyFile(src, dst, keepTime, shared);
    }

    /** Deletes a file, or a directory with all it holds. */
    public static void delete(File file) {
        FileUtils2.deleteRecursively(file);
    }

    /** Creates the directory; shared opens it to other users for reading and listing. */
    public static void mkdirs(File dir, boolean shared) {
        FileUtils2.makeDirectoryAccessible(dir, shared);
    }

    /** Creates the parent directory of a file. */
    public static void mkdirsByFile(File file, boolean shared) {
        FileUtils2.ensureParentDirectory(file, shared);
    }

    /** Opens a directory tree to other users for reading and listing. */
    public static void setRights(File file) {
        FileUtils2.makeAccessibleRecursively(file);
    }

    public static byte[] readBytes(File file) {
        return FileUtils2.readFileBytesOrNull(file);
    }

    public static byte[] readFileData(File file) {
        return FileUtils2.readFileBytesOrNull(file);
    }

    public static String readFile(String path) {
        return FileUtils2.readFileToString(path);
    }

    public static String readFile(File file) {
        return FileUtils2.readFileToString(file);
    }

    public static boolean writeFile(String path, String content) {
        return FileUtils2.writeStringToFile(path, content);
    }

    public static boolean writeToFile(File file, byte[] data) {
        return FileUtils2.writeBytesToFile(file, data);
    }

    public static boolean writeToFile(File file, String content) {
        return FileUtils2.writeStringToFile2(file, content);
    }

    /** Copies the stream through the buffer; both streams stay open. */
    public static void w2s(OutputStream out, InputStream in, byte[] buffer) throws IOException {
        FileUtils2.copyStream(out, in, buffer);
    }
}
