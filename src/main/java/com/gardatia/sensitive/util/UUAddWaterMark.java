package com.gardatia.sensitive.util;

import android.util.Log;

import java.io.File;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;

/**
 * A file's digital watermark: the text is kept after the file's own bytes, as the text, its
 * length (4 bytes) and the mark "UUWM", so the file's content stays as it was. Setting it again
 * replaces the one there. Results: 0 done, -1 no file, -2 the file could not be written or read,
 * -3 the file holds no watermark.
 */
public class UUAddWaterMark {
    private static final byte[] MARK = "UUWM".getBytes(StandardCharsets.US_ASCII);
    private static String sTempDir;
    private static int sLoggerLevel = Log.WARN;

    public interface SetWaterMarkCallBack {
        void callbackMethod(int result, long timeSpend);
    }

    public interface GetWaterMarkCallBack {
        void CallbackMethod(int result, long timeSpend, String waterMark);
    }

    public static void setTempDir(String dir) {
        sTempDir = dir;
    }

    public static void setLoggerLevel(int level) {
        sLoggerLevel = level;
    }

    /** The length of the file without its watermark. */
    private static long contentLength(RandomAccessFile file) throws Exception {
        long length = file.length();
        if (length < 8) {
            return length;
        }
        byte[] tail = new byte[8];
        file.seek(length - 8);
        file.readFully(tail);
        for (int i = 0; i < 4; i++) {
            if (tail[4 + i] != MARK[i]) {
                return length;
            }
        }
        int textLength = ((tail[0] & 0xff) << 24) | ((tail[1] & 0xff) << 16) | ((tail[2] & 0xff) << 8) | (tail[3] & 0xff);
        return textLength >= 0 && textLength <= length - 8 ? length - 8 - textLength : length;
    }

    public static void setFileWaterMark(String path, String text, SetWaterMarkCallBack callBack) {
        long begin = System.currentTimeMillis();
        int result;
        File target = new File(path);
        if (!target.isFile()) {
            result = -1;
        } else {
            try (RandomAccessFile file = new RandomAccessFile(target, "rw")) {
                byte[] bytes = (text == null ? "" : text).getBytes(StandardCharsets.UTF_8);
                long content = contentLength(file);
                file.setLength(content);
                file.seek(content);
                file.write(bytes);
                file.writeInt(bytes.length);
                file.write(MARK);
                result = 0;
            } catch (Throwable t) {
                log(t);
                result = -2;
            }
        }
        callBack.callbackMethod(result, System.currentTimeMillis() - begin);
    }

    public static void getFileWaterMark(String path, GetWaterMarkCallBack callBack) {
        long begin = System.currentTimeMillis();
        int result;
        String text = null;
        File target = new File(path);
        if (!target.isFile()) {
            result = -1;
        } else {
            try (RandomAccessFile file = new RandomAccessFile(target, "r")) {
                long content = contentLength(file);
                if (content == file.length()) {
                    result = -3;
                } else {
                    byte[] bytes = new byte[(int) (file.length() - 8 - content)];
                    file.seek(content);
                    file.readFully(bytes);
                    text = new String(bytes, StandardCharsets.UTF_8);
                    result = 0;
                }
            } catch (Throwable t) {
                log(t);
                result = -2;
            }
        }
        callBack.CallbackMethod(result, System.currentTimeMillis() - begin, text);
    }

    private static void log(Throwable t) {
        if (sLoggerLevel <= Log.ERROR) {
            Log.e("UUAddWaterMark", "watermark (temp " + sTempDir + ")", t);
        }
    }
}
