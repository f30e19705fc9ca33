/*
 * Writes a line-based rule file for the network guard. openWrite creates the parent folder,
 * empties the cache file and writes a type-9 header line holding the UrlCateg server database
 * path. The add and set methods then each append one comma-separated line, and closeWrite closes
 * the file through FileUtils2. All writes share one BufferedWriter, so openWrite must come first
 * and closeWrite last; writes outside that window are dropped without an exception.
 */
package com.gardatia.sandbox.controller.model.netguard;

import com.android.sandbox.controller.UUSandboxLog;
import com.android.sandbox.controller.file.FileUtils2;
import com.bytedance.covode.number.Covode;
import com.gardatia.emm.uunetprotocol.ProtocolType;
import com.gardatia.sandbox.controller.control.export.ServerDBConfig;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.List;

public class TransferWriter {
    private BufferedWriter bufferedWriter;
    /**
     * Target file given to the constructor; each openWrite reopens it and empties it.
     */
    private File cache;

    static {
        Covode.recordClassIndex(191395);
    }

    public TransferWriter(String cacheFile) {
        this.cache = new File(cacheFile);
    }

    /**
     * Appends only lines longer than five characters and reads with the platform default charset;
     * on any failure it returns false and leaves the lines already read in dataList.
     */
    private static boolean load(String path, List<String> dataList) {
        BufferedReader bufferedReader = null;
        try {
            bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream(new File(path))));
            while (true) {
                String line = bufferedReader.readLine();
                if (line == null) {
                    break;
                } else if (5 < line.length()) {
                    dataList.add(line);
                }
            }
            FileUtils2.closeQuietly(bufferedReader);
            return true;
        } catch (Throwable th) {
            FileUtils2.closeQuietly(bufferedReader);
            return false;
        }
    }

    /**
     * Overwrites the file with one line per entry, closing the writer on both success and failure.
     */
    private static boolean save(String filePath, List<String> lines) {
        BufferedWriter writer = null;
        try {
            writer = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(filePath)));
            for (String str : lines) {
                writer.write(str);
                writer.newLine();
            }
            writer.flush();
            FileUtils2.closeQuietly(writer);
            return true;
        } catch (Throwable th) {
            FileUtils2.closeQuietly(writer);
            return false;
        }
    }

    /**
     * Builds "action,v1,v2,..." using String.valueOf for each value, so writeRule(4, "pkg", 1000,
     * 7) gives "4,pkg,1000,7". Every error is swallowed, including the NullPointerException from a
     * writer not yet opened. The stack trace is printed only when UUSandboxLog.DEBUG is set.
     */
    private void writeRule(int action, Object... values) {
        try {
            StringBuilder sb = new StringBuilder();
            sb.append(action);
            for (Object obj : values) {
                sb.append(',');
                sb.append(obj);
            }
            this.bufferedWriter.write(sb.toString());
            this.bufferedWriter.newLine();
        } catch (Throwable th) {
            if (UUSandboxLog.DEBUG) {
                th.printStackTrace();
            }
        }
    }

    public void addAppList(String pkg, int uid, int cmdId) {
        writeRule(4, pkg, uid, cmdId);
    }

    /**
     * Maps action codes 10005 to 10008 onto rule types 5 to 8 and any other code onto 0, then
     * writes both bounds in lowercase hex; addHostList(1, 255, 10006) writes "6,1,ff".
     */
    public void addHostList(long start, long end, int action) {
        int operation = 0;
        if (action == 10006) {
            operation = 6;
        } else if (action == 10005) {
            operation = 5;
        } else if (action == 10007) {
            operation = 7;
        } else if (action == 10008) {
            operation = 8;
        }
        writeRule(operation, Long.toHexString(start), Long.toHexString(end));
    }

    /**
     * Booleans are written as 1 or 0, the same as in the two setDefault methods.
     */
    public void addType(String str, int fileTypeId, boolean isConfigured) {
        writeRule(3, str, fileTypeId, isConfigured ? 1 : 0);
    }

    public void closeWrite() {
        FileUtils2.closeQuietly(this.bufferedWriter);
    }

    public void openWrite() throws FileNotFoundException {
        File parentFile = this.cache.getParentFile();
        if (!parentFile.exists()) {
            parentFile.mkdirs();
        }
        // Append is false, so each open starts an empty file, and the header line always precedes
        // the rules.
        this.bufferedWriter = new BufferedWriter(new OutputStreamWriter(new FileOutputStream(this.cache, false)));
        writeRule(9, ServerDBConfig.getPath(ProtocolType.UrlCateg));
    }

    public void setDefaultAppAction(boolean action) {
        writeRule(1, action ? 1 : 0);
    }

    public void setDefaultHostAction(boolean action) {
        writeRule(2, action ? 1 : 0);
    }
}
