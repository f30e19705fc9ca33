package com.android.sandbox.controller.file;

import android.text.TextUtils;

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

public class ZipArchiver {

    private static int addToZip(File file, String rootPath, ZipOutputStream zipOutput, byte[] buffer,
            boolean skipDirectories, boolean delete, boolean entryIsName, boolean continueOnError,
            ZipProgressListener listener) {
        File[] children = null;
        if (file.isDirectory()) {
            children = file.listFiles();
        } else {
            children = new File[]{file};
        }
        InputStream input = null;
        int count = 0;
        try {
            for (File child : children) {
                String entryName = null;
                if (entryIsName) {
                    entryName = child.getName();
                } else {
                    entryName = child.getPath().substring(rootPath.length() + 1); // +1 is /
                }
                // the listener skips the entry by returning 1
                int result = listener.onStart(entryName, child.isDirectory());
                if (1 == result) {
                    continue;
                } else if (child.isDirectory()) {
                    if (skipDirectories) {
                        continue;
                    }

                    // Directory entry, must be end with '/', or else client may not recognize
                    // as a directory
                    String directory = entryName + "/";
                    try {
                        zipOutput.putNextEntry(new ZipEntry(directory));
                    } catch (Exception ex) {
                    }

                    int c = addToZip(child, rootPath, zipOutput, buffer, false, delete, entryIsName,
                            continueOnError, listener);
                    if (c < 0) {
                        if (continueOnError) {
                            continue;
                        } else {
                            return c;
                        }
                    } else {
                        count += c;
                    }
                } else {
                    try {
                        input = new BufferedInputStream(new FileInputStream(child));
                        zipOutput.putNextEntry(new ZipEntry(entryName));

                        int readed = 0;
                        while (0 < (readed = input.read(buffer))) {
                            zipOutput.write(buffer, 0, readed);
                        }
                        count++;
                        if (delete) {
                            child.delete();
                        }
                    } catch (Throwable ex) {
                        ex.printStackTrace();
                        listener.onError(-2, ex);
                        if (continueOnError) {
                            continue;
                        } else {
                            count = -10;
                            return count;
                        }
                    } finally {
                        FileUtils2.closeQuietly(input);
                    }
                }
            }
        } catch (Throwable ex) {
            count = -11;
            ex.printStackTrace();
            listener.onError(-3, ex);
        }
        return count;
    }

    /**
     * @param srcFile src file or directory
     * @param destFile the target zip file name
     * @param level the compress level
     * @param skipDirectories if true, directories are skipped and only the files directly under
     *        the source are zipped, otherwise all files under the directory will be zipped
     * @param delete true if delete the file that was zipped, false otherwise
     * @param entryIsName the entry name of a file, it true, use the file name, otherwise, use the
     *        path under the srcFile's parent path
     * @param continueOnError continue the process when errors occurs or not
     * @param listener the callback of zipping progress
     * @return the stat code, positive value is number of the files were processed
     */
    public static int zipFile(final String srcFile, final String destFile, final int level,
            final boolean skipDirectories, final boolean delete,
            final boolean entryIsName, final boolean continueOnError, final ZipProgressListener listener) {

        if (TextUtils.isEmpty(srcFile) || TextUtils.isEmpty(destFile) || listener == null) {
            throw new RuntimeException("invalid arguments");
        }

        int count = -1;
        ZipOutputStream output = null;
        try {
            output = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(destFile)));
            output.setLevel(level);

            File child = new File(srcFile);
            String rootPath = child.isDirectory() ? child.getPath() : child.getParent();
            int c = addToZip(child, rootPath, output, new byte[4096], skipDirectories,
                    delete, entryIsName, continueOnError, listener);
            output.closeEntry();
            listener.onEnd(srcFile);
            count = c;
        } catch (Throwable e) {
            e.printStackTrace();
            listener.onError(-1, e);
        } finally {
            FileUtils2.closeQuietly(output);
        }
        return count;
    }

    /**
     * @param srcFiles src files or directories
     * @param destFile the target zip file name
     * @param level the compress level
     * @param skipDirectories if true, directories are skipped and only the files directly under
     *        the source are zipped, otherwise all files under the directory will be zipped
     * @param delete true if delete the file that was zipped, false otherwise
     * @param entryIsName the entry name of a file, it true, use the file name, otherwise, use the
     *        path under the srcFile's parent path
     * @param continueOnError continue the process when errors occurs or not
     * @param listener the callback of zipping progress
     * @return the stat code, positive value is number of the files were processed
     */
    public static int zipFiles(final List<String> srcFiles, final String destFile, final int level,
            final boolean skipDirectories, final boolean delete, final boolean entryIsName,
            final boolean continueOnError, final ZipProgressListener listener) {

        if (srcFiles == null || srcFiles.size() <= 0 || TextUtils.isEmpty(destFile)
                || listener == null) {
            throw new RuntimeException("invalid arguments");
        }

        int count = 0;
        ZipOutputStream output = null;
        try {
            output = new ZipOutputStream(new BufferedOutputStream(new FileOutputStream(destFile)));
            output.setLevel(level);

            byte[] buff = new byte[4096];
            for (String srcFile : srcFiles) {
                File child = new File(srcFile);
                String rootPath = child.isDirectory() ? child.getPath() : child.getParent();
                int c = addToZip(child, rootPath, output, buff, skipDirectories,
                        delete, entryIsName, continueOnError, listener);
                if (c >= 0) {
                    count += c;
                    listener.onEnd(srcFile);
                } else if (continueOnError) {
                    continue;
                } else {
                    count = c;
                    break;
                }
            }
            output.closeEntry();
        } catch (Throwable ex) {
            ex.printStackTrace();
            listener.onError(-1, ex);
            count = -1;
        } finally {
            FileUtils2.closeQuietly(output);
        }
        return count;
    }

    public static boolean containsEntry(String zipFile, String entryName) {
        if (TextUtils.isEmpty(zipFile) || TextUtils.isEmpty(entryName)) {
            return false;
        } else {
            boolean result = false;
            ZipFile zip = null;
            try {
                zip = new ZipFile(zipFile);
                ZipEntry entry = zip.getEntry(entryName);
                result = entry != null;
            } catch (Throwable ex) {
            } finally {
                FileUtils2.closeQuietly(zip);
            }
            return result;
        }
    }

    public interface ZipProgressListener {
        /**
         * Called when an error occurs while zipping
         */
        void onError(int code, Throwable ex);

        /**
         * Re-point to control the processing entry
         * @param relativeEntryName
         * @param isDirectory
         * @return return 1 to skip processing the entry, any other value processes it
         */
        int onStart(String relativeEntryName, boolean isDirectory);

        void onEnd(String srcFile);
    }
}
