/*
 * Stores two files under one root directory: the parsed rule list, one semicolon-joined line per
 * DataFile, and the raw JSON as fetched. The prd flag picks which pair of file names is used.
 * saveConfig and loadConfig are inverse: the text that saveConfig writes, loadConfig splits back
 * into DataFile objects. The read and write methods marked synchronized share the instance lock,
 * so on one instance they never overlap.
 */
package com.garnonia.crm.sdk.sensitive.file;

import android.text.TextUtils;

import com.bytedance.covode.number.Covode;
import com.garnonia.crm.sdk.sensitive.data.DataFile;
import com.garnonia.crm.sdk.sensitive.log.SDKLog;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 1. 支持拉取下来的原始文件直接保存
 * 2. 支持正则内容的提取保存
 */
public class FileConfig {
    /**
     * Field separator, used both to join fields when saving and as the split pattern when loading.
     */
    private final String FLAG = ";";
    private final String mFileName;
    private final String mFileJson;
    private final File mRoot;

    static {
        Covode.recordClassIndex(64494);
    }

    /**
     * The prd flag only picks the file-name suffix, so production and staging data sit side by
     * side in the same root.
     */
    public FileConfig(File root, boolean prd) {
        mRoot = root;
        /** 正则配置数据 */
        mFileName = "model_file_" + (prd ? "prd" : "stg");
        /** 原始JSON数据 */
        mFileJson = "model_json_" + (prd ? "prd" : "stg");
    }

    /**
     * Reports true only for an existing regular file with at least one byte, so an empty file
     * counts as having no model.
     */
    public boolean hasModelFile() {
        File file = new File(mRoot, mFileName);
        return file.exists() && file.isFile() && file.length() > 0;
    }

    /**
     * 读取一个文件
     * 内部是一个list
     * 每一行一个元素
     * 我们再次进行解析
     */
    public synchronized List<DataFile> loadConfig() {
        // Any failure is logged and the entries parsed so far are still returned, so a missing
        // file gives an empty list, never null.
        long time = System.currentTimeMillis();
        List<DataFile> list = new ArrayList<>();

        File file = new File(mRoot, mFileName);

        try {
            BufferedReader reader = new BufferedReader(new FileReader(file));
            String line;
            while ((line = reader.readLine()) != null) {
                // Blank lines are skipped, so stray empty lines in the file do no harm.
                if (TextUtils.isEmpty(line)) continue;

                // split drops trailing empty fields. For example, "7;n;m;r;" yields four parts,
                // and any parts after the fifth are ignored.
                String[] array = line.split(FLAG);
                // Lines with fewer than four fields are silently dropped, since ID, name, MD5 and
                // regex are all required.
                if (array.length < 4) continue;

                DataFile item = new DataFile();
                item.mID = array[0];
                item.mName = array[1];
                item.mMD5 = array[2];
                item.mRegex = array[3];

                // The fifth field is optional; when it is absent mAppend becomes "" rather than
                // null, which matches what saveConfig writes for an empty append.
                item.mAppend = array.length >= 5 ? array[4] : "";

                list.add(item);

                SDKLog.i("loadConfig", item.mMD5 + "; " + item.mID + "; " + item.mName);
            }
        } catch (Exception e) {
            SDKLog.e("loadConfig", e.getMessage());
        }

        SDKLog.i("loadConfig", "耗时: " + (System.currentTimeMillis() - time));
        return list;
    }

    /**
     * 读取文件中的原始JSON数据
     * 后期质检使用
     */
    public String loadOrigin() {
        File file = new File(mRoot, mFileJson);

        try {
            // A missing file maps to null, the same result the stream overload gives on a read
            // error.
            return loadOrigin(new FileInputStream(file));
        } catch (FileNotFoundException e) {
            return null;
        }
    }

    /** 读取输入流中的JSON数据 */
    public synchronized String loadOrigin(InputStream inputStream) {
        // Reads the whole stream in 1 KB chunks into memory, then decodes it as UTF-8. Any
        // exception is logged and yields null.
        try {
            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

            byte[] buffer = new byte[1024];
            int len;
            while ((len = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, len);
            }

            return outputStream.toString("UTF-8");
        } catch (Exception e) {
            SDKLog.e("loadOrigin", e.getMessage());
        }

        return null;
    }

    /**
     * 存储内容
     */
    public synchronized boolean saveConfig(List<DataFile> list) {
        long start = System.currentTimeMillis();

        boolean success = false;
        long end = -1L;

        // An empty list writes nothing and returns false, so the existing file is kept.
        if (!list.isEmpty()) {

            ByteArrayOutputStream outputStream = new ByteArrayOutputStream();

            for (DataFile item : list) {
                // A write error on one item is logged, and the loop goes on with the next item.
                try {
                    outputStream.write((item.mID + FLAG).getBytes());
                    outputStream.write((item.mName + FLAG).getBytes());
                    outputStream.write((item.mMD5 + FLAG).getBytes());
                    outputStream.write((item.mRegex + FLAG).getBytes());
                    // Every record ends with a newline. For example, ID "7", name "n", MD5 "m",
                    // regex "r" and append "" become "7;n;m;r;\n".
                    outputStream.write((item.mAppend + "\n").getBytes());
                } catch (IOException e) {
                    SDKLog.e("saveConfig", "1 " + e.getMessage());
                }

                SDKLog.i("name", item.mName);
                SDKLog.i("id  ", item.mID);
                SDKLog.i("md5 ", item.mMD5);
                SDKLog.i("regex ", item.mRegex);
                SDKLog.e("append", item.mAppend);
            }

            // The data is written to a temporary file first and then renamed over the real one.
            // The returned flag is just the rename result.
            if (outputStream.size() > 0) {
                // 先写入临时文件, 再重命名为正式文件 (末尾换行不写入)
                File tmp = new File(mRoot, mFileName + "_tmp");
                File file = new File(mRoot, mFileName);

                try {
                    FileOutputStream fos = new FileOutputStream(tmp);
                    // Writing size - 1 bytes drops only the final newline, so the file has no
                    // empty last line.
                    fos.write(outputStream.toByteArray(), 0, outputStream.size() - 1);
                    fos.close();

                    end = System.currentTimeMillis();

                    file.deleteOnExit();
                    success = tmp.renameTo(file);
                } catch (Exception e) {
                    SDKLog.e("saveConfig", "2 " + e.getMessage());
                }
            }
        }

        // Logs the total time and, when the write finished, the time spent after it on renaming.
        long time = System.currentTimeMillis();
        SDKLog.i("saveConfig",
                "耗时: " + (time - start) + " "
                    + (end == -1 ? "" : (time - end)));
        return success;
    }

    /**
     * 拉取的原始数据本身
     * 存储一次
     * 用于质检
     */
    public synchronized void saveOrigin(String str) {
        File file = new File(mRoot, mFileJson);

        try {
            // Overwrites any earlier raw JSON in full. Failures are only logged, so the caller
            // gets no sign of them.
            FileOutputStream fos = new FileOutputStream(file);
            fos.write(str.getBytes());
            fos.close();
        } catch (Exception e) {
            SDKLog.e("saveOrigin", e.getMessage());
        }
    }
}
