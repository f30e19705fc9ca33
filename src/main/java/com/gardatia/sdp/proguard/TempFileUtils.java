package com.gardatia.sdp.proguard;

import android.content.Context;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * Small text files the SDK shares on external storage: switches and the last app's package.
 */
public final class TempFileUtils {
    /**
     * The directory under root, made when missing; null when it cannot be made.
     */
    public static File resolveFile(File root, String path) {
        File dir = new File(root, path);
        return dir.isDirectory() || dir.mkdirs() ? dir : null;
    }

    /**
     * The file at path, or null when there is none.
     */
    public static File findFile(String path, Context context) {
        File file = new File(path);
        return file.exists() ? file : null;
    }

    /**
     * The file's text, or "" when it cannot be read.
     */
    public static String readFileText(String path, Context context) {
        try (InputStream in = new FileInputStream(path)) {
            byte[] data = new byte[(int) new File(path).length()];
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return new String(data, 0, read, StandardCharsets.UTF_8);
        } catch (Exception e) {
            return "";
        }
    }

    public static boolean writeFileText(String path, String text, Context context) {
        try (OutputStream out = new FileOutputStream(path)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
            return true;
        } catch (Exception e) {
            return false;
        }
    }
}
