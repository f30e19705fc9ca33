/*
 * Streams a response body into directory/fileName and returns the written File, posting progress
 * to the main thread after each chunk. The target is deleted first so bytes from an earlier file
 * never remain, and deleted again if reading or writing fails before the exception is rethrown.
 * Both streams are closed on every path.
 */
package com.velnetec.platform.network.zhttp.base.callback;

import com.bytedance.covode.number.Covode;
import com.velnetec.platform.network.zhttp.base.HttpResponse;
import com.velnetec.platform.network.zhttp.base.utils.MainHandler;
import com.velnetec.platform.network.zhttp.base.utils.Util;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;

/**
 * 文件下载
 */
public abstract class FileCallback  extends CommonCallback<File> {
    private String directory;
    private String fileName;

    static {
        Covode.recordClassIndex(194261);
    }

    public FileCallback(String directory, String fileName) {
        this.directory = directory;
        this.fileName = fileName;
    }

    @Override
    public File parseResponse(HttpResponse resp) throws Exception {
        File file = new File(directory);
        // 注意文件一定要存在
        if (!file.exists()) {
            // If mkdirs cannot create the folder, the FileOutputStream constructor below throws
            // and goes through the catch.
            file.mkdirs();
        }
        File targetFile = new File(file, fileName);
        // 注意文件一定要清空，否则会存在脏数据
        if (targetFile.exists()) {
            targetFile.delete();
        }

        long contentLength = resp.getBodyContentLength();
        long total = 0;

        // 8 KiB per read, so at most one progress post per chunk.
        byte[] buffer = new byte[8 * 1024];
        int len;
        InputStream in = resp.getBodyInputStream();
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(targetFile);
            while ((len = in.read(buffer)) != -1) {
                total += len;
                out.write(buffer, 0, len);
                // Copied into a final local because the Runnable runs later while total keeps
                // growing; e.g. after three 8192-byte reads with contentLength 32768 it reports
                // 24576 / 32768 = 0.75.
                final long  finalTotal = total;
                MainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        inProgress(finalTotal * 1.0f / contentLength, contentLength);
                    }
                });
            }
            out.flush();
            return targetFile;
        } catch (Exception e) {
            if (targetFile.exists()) {
                targetFile.delete();
            }
            // Rethrown so the caller's failure path runs; the finally still closes both streams.
            throw e;
        } finally {
            Util.closeQuietly(in);
            Util.closeQuietly(out);
        }
    }
}
