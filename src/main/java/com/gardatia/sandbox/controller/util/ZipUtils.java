/*
 * Builds zip archives from a single file, a directory tree or a list of paths, and checks archives
 * for an entry. Both zip methods open one ZipOutputStream and hand it to the recursive doZip.
 * doZip names each entry, asks the IZipStatus callback whether to skip it, writes file contents
 * through one shared buffer and counts the files written. Failures reach the callback through
 * onError with a negative code, and a negative count is returned when zipping stops early.
 */
package com.gardatia.sandbox.controller.util;

import android.text.TextUtils;

import com.bytedance.covode.number.Covode;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipOutputStream;

public class ZipUtils {

    static  {
        Covode.recordClassIndex(191467);
    }

    /**
     * Returns the number of files written, -10 when a file fails and skipOnError is false, or -11
     * when anything else throws, including iteration over a null result from listFiles.
     */
    private static int doZip(
            final File file, final String rootPath, final ZipOutputStream zos,
            final byte buf[], final boolean skipDir, final boolean deleteExistSrc,
            final boolean onlySaveName, final boolean skipOnError, final IZipStatus callback) {
        int ret = 0;
        // A plain file is wrapped in a one-element array so it follows the same path as directory
        // children.
        File[] files = file.isDirectory() ? file.listFiles() : new File[]{file};
        try {
            for (File inputFile: files) {
                String name;
                if (onlySaveName) {
                    name = inputFile.getName();
                } else {
                    // Drops rootPath and the separator after it: root /a and file /a/b/c.txt give
                    // b/c.txt.
                    name = inputFile.getPath().substring((rootPath.length() + 1));
                }
                // A skipped directory loses its whole subtree, not only its own entry.
                if (1 == callback.onStart(name, inputFile.isDirectory())) {
                    continue;
                }
                if (inputFile.isDirectory()) {
                    // With skipDir set, subdirectories are left out entirely, so only files
                    // directly under the input directory are stored.
                    if (!skipDir) {
                        // The trailing slash marks the entry as a directory in the archive.
                        name = (name + "/");
                        zos.putNextEntry(new ZipEntry(name));
                        int num = doZip(inputFile, rootPath, zos, buf, false, deleteExistSrc, onlySaveName, skipOnError, callback);
                        // A negative subtree result aborts the walk unless skipOnError is set;
                        // with it set, the result is simply left out of the count.
                        if (0 > num) {
                            if (!skipOnError) {
                                return num;
                            }
                        } else {
                            ret += num;
                        }
                    }
                } else {
                    InputStream is = null;
                    try {
                        FileInputStream fis = new FileInputStream(inputFile);
                        is = new BufferedInputStream(fis);
                        ZipEntry zipEntry = new ZipEntry(name);
                        // putNextEntry closes the previous entry, so no closeEntry is needed per
                        // file.
                        zos.putNextEntry(zipEntry);
                        int len;
                        while (0 < (len = is.read(buf))) {
                            zos.write(buf, 0, len);
                        }
                        ret++;

                        if (deleteExistSrc) {
                            // The source is deleted only after its data has been written;
                            // directories are never deleted.
                            inputFile.delete();
                        }
                    } catch (Throwable th) {
                        th.printStackTrace();
                        callback.onError((0 - 2), th);
                        if (!skipOnError) {
                            ret = (0 - 10);
                            return ret;
                        }
                    } finally {
                        FileUtils.closeQuietly(is);
                    }
                }
            }
        } catch (Throwable th) {
            ret = (0 - 11);
            th.printStackTrace();
            callback.onError((0 - 3), th);
        }
        return ret;
    }

    /**
     * Returns false for empty arguments and for any failure opening or reading the archive.
     */
    public static boolean hasEntry(String zipFile, String entryName) {
        boolean t = false;
        if (TextUtils.isEmpty(zipFile) || TextUtils.isEmpty(entryName)) {
            return t;
        }

        ZipFile zip = null;
        try {
            zip = new ZipFile(zipFile);
            ZipEntry entry = zip.getEntry(entryName);
            t = (null != entry);
        } catch (Throwable th) {
            // ignore
        } finally {
            FileUtils.closeQuietly(zip);
        }
        return t;
    }

    public static int zip(
            final String inputPath, final String outputPath, final int compressLevel,
            final boolean skipDir, final boolean deleteExistSrc, final boolean onlySaveName,
            final boolean skipOnError, IZipStatus callback) {
        if (TextUtils.isEmpty(inputPath) || TextUtils.isEmpty(outputPath) || null == callback) {
            throw new RuntimeException("invalid arguments");
        }
        int ret = -1;

        ZipOutputStream zos = null;
        try {
            BufferedOutputStream os = new BufferedOutputStream(new FileOutputStream(outputPath));
            zos = new ZipOutputStream(os);
            zos.setLevel(compressLevel);

            File inputFile = new File(inputPath);
            // For a single file the root is its parent, so the entry name is just the file name.
            String rootPath = inputFile.isDirectory() ? inputFile.getPath() : inputFile.getParent();

            final byte[] buf = new byte[4096];
            // A negative doZip result is returned as is, and onEnd is still called. -1 means that
            // opening or writing the archive threw.
            int num = doZip(inputFile, rootPath, zos, buf, skipDir, deleteExistSrc, onlySaveName, skipOnError, callback);
            zos.closeEntry();
            callback.onEnd(inputPath);
            ret = num;
        } catch (Throwable th) {
            th.printStackTrace();
            callback.onError((0 - 1), th);
        } finally {
            FileUtils.closeQuietly(zos);
        }
        return ret;
    }

    public static int zip(final List<String> paths, final String outputPath,
                   final int compressLevel, final boolean skipDir, final boolean deleteExistSrc,
                   final boolean onlySaveName, final boolean skipOnError, IZipStatus callback) {
        if (null == paths || 0 >= paths.size() || TextUtils.isEmpty(outputPath) || null == callback) {
            throw new RuntimeException("invalid arguments");
        }
        int ret = -1;
        ZipOutputStream zos = null;
        try {
            BufferedOutputStream os = new BufferedOutputStream(new FileOutputStream(outputPath));
            zos = new ZipOutputStream(os);
            zos.setLevel(compressLevel);

            final byte[] buf = new byte[4096];
            int total = 0;
            // Each path gets its own root, so entries from different inputs all sit at the
            // archive's top level.
            for (String inputPath : paths) {
                File inputFile = new File(inputPath);
                String rootPath = inputFile.isDirectory() ? inputFile.getPath() : inputFile.getParent();
                int num = doZip(inputFile, rootPath, zos, buf, skipDir, deleteExistSrc,
                        onlySaveName, skipOnError, callback);
                // onEnd fires only for paths that zipped without error. A failure without
                // skipOnError returns at once, and the finally block still closes the archive.
                if (0 > num) {
                    if (!skipOnError) {
                        return num;
                    }
                } else {
                    total += num;
                    callback.onEnd(inputPath);
                }
            }
            zos.closeEntry();
            ret = total;
        } catch (Throwable th) {
            th.printStackTrace();
            callback.onError((0 - 1), th);
        } finally {
            FileUtils.closeQuietly(zos);
        }
        return ret;
    }

    public interface IZipStatus {
        boolean initialized = initialize();

        static boolean initialize() {
            Covode.recordClassIndex(191468);
            return true;
        }

        /**
         * Callback when zip file entry begin.
         *
         * @param path the file name if onlySaveName is set, else the path relative to the root path.
         * @param isDir whether the file is a directory.
         *
         * @return return 1 if you want to skip the file.
         */
        int onStart(String path, boolean isDir);

        /**
         * Callback when an input path has been zipped.
         *
         * @param path the input path that was zipped.
         */
        void onEnd(String path);

        /**
         * Callback when occur something error when processing zipping.
         * @param error the error code,
         *              case 0 - 1 represent an error while writing the output zip.
         *              case 0 - 2 represent an input file couldn't be zipped.
         *              case 0 - 3 represent other error when zip.
         * @param th the throwable error.
         */
        void onError(int error, Throwable th);
    }

}
