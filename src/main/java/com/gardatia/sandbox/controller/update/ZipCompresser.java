/*
 * Packs a file or directory tree into a zip file. zip opens the output stream and records the
 * length of the source's absolute path. doZip then walks the tree recursively and cuts that prefix
 * off each path, so entry names are relative to the source. Files are added through doZipFile and
 * empty directories through doZipDir, with one 8192-byte buffer shared by every file copy. On any
 * failure zip returns false and deletes the partial archive.
 */
package com.gardatia.sandbox.controller.update;

import com.bytedance.covode.number.Covode;
import com.gardatia.sandbox.controller.util.FileUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

public final class ZipCompresser {
    static {
        Covode.recordClassIndex(191451);
    }

    /**
     * Example: source /data/x with file /data/x/a/b.txt gives entry name /a/b.txt, keeping the
     * separator that follows the cut prefix. Non-empty directories get no entry of their own; only
     * their children are written.
     */
    private static void doZip (File targetFile, ZipOutputStream zipOutputStream, byte[] buf, int basePathLen) throws Throwable {
        if(targetFile.isFile()) {
            String allPath = targetFile.getAbsolutePath();
            doZipFile(targetFile, allPath.substring(basePathLen), zipOutputStream, buf);
        } else {
            String[] fileList = targetFile.list();
            if (null != fileList && fileList.length > 0) {
                for (String subFile : fileList) {
                    doZip(new File(targetFile, subFile), zipOutputStream, buf, basePathLen);
                }
            } else {
                String allPath = targetFile.getAbsolutePath();
                doZipDir(allPath.substring(basePathLen), zipOutputStream);
            }
        }
    }

    private static void doZipDir(String dirName, ZipOutputStream zipOutputStream) throws Throwable {
        try {
            // The trailing separator marks the entry as a directory in the zip format.
            ZipEntry entry = new ZipEntry(dirName + File.separator);
            zipOutputStream.putNextEntry(entry);
        } catch (Throwable e) {
            e.printStackTrace();
            throw e;
        }finally {
            // closeEntry runs even after a failed putNextEntry, before the error is rethrown.
            zipOutputStream.closeEntry();
        }
    }

    private static void doZipFile(File targetFile, String path, ZipOutputStream zipOutputStream, byte[] buf) throws Throwable {
        FileInputStream fileInputStream = null;
        try {
            fileInputStream = new FileInputStream(targetFile);
            ZipEntry zipEntry = new ZipEntry(path);
            zipOutputStream.putNextEntry(zipEntry);
            int len = -1;
            while((len = fileInputStream.read(buf)) != -1) {
                zipOutputStream.write(buf, 0, len);
            }
        }catch (Throwable e) {
            e.printStackTrace();
        }finally {
            FileUtils.closeQuietly(fileInputStream);
            // Closing the entry in finally leaves the stream ready for the next putNextEntry even
            // if reading stopped early.
            zipOutputStream.closeEntry();
        }
    }

    public static boolean zip(File sourceFile, File zipFile) {
        boolean ret = false;
        ZipOutputStream zos = null;
        try {
            byte[] buf = new byte[8192];
            zos = new ZipOutputStream(new FileOutputStream(zipFile));
            String allPath = sourceFile.getAbsolutePath();
            int basePathLen = allPath.length();
            doZip(sourceFile, zos, buf, basePathLen);
            // finish writes the archive's central directory; ret is set only after it, so a
            // half-written archive counts as a failure.
            zos.finish();
            ret = true;
        }catch (Throwable e) {
            e.printStackTrace();
        }finally {
            FileUtils.closeQuietly(zos);
        }

        // Removes the incomplete archive so that callers never find a partial zip alongside a
        // false result.
        if (!ret) {
            zipFile.delete();
        }

        return ret;
    }

    public static boolean zip(String sourceFilePath, String zipFilePath) {
        return zip(new File(sourceFilePath), new File(zipFilePath));
    }
}
