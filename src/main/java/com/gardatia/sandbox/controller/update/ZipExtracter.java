/*
 * Unpacks every file entry of a zip archive under an output directory, passing each entry's stream
 * through ZipCipherStream.open before writing it. An optional IZipExtracter listener can rename or
 * skip an entry before it is written. The listener is also told when each file is done and
 * receives the error if extraction stops. Directories are created only from the path part of file
 * entries; directory entries themselves are skipped. The method returns 0 on success and -10 on
 * the first failure, which ends the whole run.
 */
package com.gardatia.sandbox.controller.update;

import android.text.TextUtils;

import com.bytedance.covode.number.Covode;
import com.gardatia.sandbox.controller.util.FileUtils;
import com.gardatia.sandbox.controller.util.ZipCipherStream;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipExtracter {
    static {
        Covode.recordClassIndex(191452);
    }

    /**
     * Callbacks for extract. onExtractStart returns the name to write, and an empty name skips the
     * entry. onExtractEnd gets the written file and the entry's modification time. onError gets
     * the code and the cause.
     */
    public interface IZipExtracter {
        boolean CLASS_INDEX_RECORDED = recordClassIndex();

        static boolean recordClassIndex() {
            Covode.recordClassIndex(191453);
            return true;
        }

        void onError(int err, Throwable error);

        String onExtractStart(String path);

        void onExtractEnd(String path, File outFile, long date);
    }

    public static int extract(String zipPath, String outPath, IZipExtracter iZipExtracter) {
        int err = 0;
        InputStream is = null;
        FileOutputStream fos = null;
        // An empty zip path or output path is treated as a caller error and throws instead of
        // returning a code.
        if (TextUtils.isEmpty(zipPath) || TextUtils.isEmpty(outPath))
            throw new RuntimeException("invalid arguments");
        ZipFile pakFile = null;
        try {
            File file = new File(zipPath);
            pakFile = new ZipFile(file);
            byte[] block = new byte[4096];
            Enumeration<? extends ZipEntry> entries = pakFile.entries();
            String currentPath = null;
            while (entries.hasMoreElements()) {
                ZipEntry entry = entries.nextElement();
                if (null == entry || entry.isDirectory())
                    continue;

                String name = entry.getName();
                if (TextUtils.isEmpty(name))
                    continue;
                // for security
                if (name.indexOf("..") >= 0)
                    continue;

                if (null != iZipExtracter) {
                    name = iZipExtracter.onExtractStart(name);
                    if (TextUtils.isEmpty(name))
                        continue;
                }

                // Example: entry lib/arm/a.so gives path lib/arm and creates outPath/lib/arm. A
                // name with no slash, or with its only slash at index 0, is written directly into
                // outPath.
                String path = outPath;
                int pos = name.lastIndexOf("/");
                if (pos > 0) {
                    path = name.substring(0, pos);
                }
                // currentPath remembers the last directory created, so consecutive entries in the
                // same folder skip the mkdirs call.
                if (!path.equals(currentPath)) {
                    File p = path.equals(outPath) ? new File(outPath) : new File(outPath + File.separator + path);
                    FileUtils.mkdirs(p, true);
                    currentPath = path;
                }
                is = ZipCipherStream.open(pakFile.getInputStream(entry));

                // The listener's returned name, not the archived one, decides where the file is
                // written.
                File outFile = new File(outPath + File.separator + name);
                fos = new FileOutputStream(outFile);
                FileUtils.w2s(fos, is, block);

                // close inputStream
                is.close();
                is = null;

                // close outputStream
                fos.close();
                fos = null;

                if (null != iZipExtracter) {
                    iZipExtracter.onExtractEnd(name, outFile, entry.getTime());
                }
            }
        } catch (Throwable e) {
            // Any failure, even one in a single entry, stops the loop; files already written stay
            // on disk.
            err = -10;
            FileUtils.closeQuietly(is);
            FileUtils.closeQuietly(fos);
            if (null != iZipExtracter) {
                iZipExtracter.onError(err, e);
            }
        } finally {
            // Closing the archive is best effort; an error on close does not change the returned
            // code.
            if (null != pakFile) {
                try {
                    pakFile.close();
                } catch (Throwable e) {
                }
            }
        }
        return err;
    }

}
