/*
 * Keeps a NetStrategy of per-network rules in a JSON file at destFile and caches the parsed copy
 * in nst. setPath, setDaoFile and clearDaoFile change or replace the file and null the cache. load
 * and update parse the file lazily on next use; before parsing, load moves a rule file from the
 * older private "netmonitor" directory when destFile does not exist yet. update changes one rule
 * in the cached strategy and rewrites the whole file.
 */
package com.gardatia.emm.uunetprotocol.dao;

import android.content.Context;
import android.util.JsonReader;
import android.util.JsonWriter;
import android.util.Log;

import com.android.sandbox.controller.UUSandboxLog;
import com.android.sandbox.controller.file.FileUtils2;
import com.bytedance.covode.number.Covode;
import com.gardatia.emm.uunetprotocol.base.IOUtils;
import com.gardatia.emm.uunetprotocol.base.MutableDao;
import com.gardatia.emm.uunetprotocol.vpn.NetKey;
import com.gardatia.emm.uunetprotocol.vpn.NetStrategy;
import com.gardatia.emm.uunetprotocol.vpn.RuleItem;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.FileWriter;

public class VpnDao implements MutableDao {
    /**
     * Cached for the life of the process on first use; the first Context passed decides the
     * directory.
     */
    private static File sOldRootDir;

    private File destFile;
    /**
     * Used only to locate the older rule file during migration.
     */
    Context ctx;
    /**
     * Parsed rules; null means the file must be read again before use.
     */
    NetStrategy nst;

    static {
        Covode.recordClassIndex(190443);
    }

    public VpnDao(Context context) {
        this.ctx = context;
    }

    private static File getOldRuleFile(Context context) {
        return new File(getPrivateDir(context), "rule");
    }

    private static File getPrivateDir(Context context) {
        if (sOldRootDir == null) {
            sOldRootDir = context.getDir("netmonitor", Context.MODE_PRIVATE);
        }
        return sOldRootDir;
    }

    @Override
    public boolean clearDaoFile() {
        // Needs destFile to be set; the delete result is ignored and true is always returned.
        synchronized (this) {
            destFile.delete();
            nst = null;
            return true;
        }
    }

    /**
     * Parses the file only when nst is null, then returns the rule for netKey; returns null when
     * no path was set.
     */
    public synchronized RuleItem load(NetKey netKey) {
        if (nst == null) {
            synchronized (this) {
                if (destFile == null) {
                    return null;
                }
                // Migrate the rule file from the old location if needed
                if (!destFile.exists()) {
                    File oldDestFile = getOldRuleFile(ctx);
                    boolean exist = oldDestFile.exists();
                    boolean rename = false;
                    if (exist) {
                        rename = oldDestFile.renameTo(destFile);
                    }
                    if (UUSandboxLog.DEBUG) {
                        UUSandboxLog.debug("VpnDao", "exist:" + exist + "\trename:" + rename);
                    }
                }
                try {
                    // nst is assigned before reading, so after a missing file the freshly
                    // constructed strategy stays cached, and later calls do not retry until the
                    // cache is reset.
                    nst = new NetStrategy();
                    nst.readJson(new JsonReader(new FileReader(destFile)));
                } catch (FileNotFoundException e) {
                }
            }
        }
        return nst.getRuleItem(netKey);
    }

    @Override
    public boolean setDaoFile(File file) {
        if (file == null) {
            return clearDaoFile();
        }
        // The new file is validated before anything is copied, so a rejected file leaves the
        // current file and cache untouched.
        if (!NetStrategy.validate(file)) {
            Log.e("VpnDao", "set File failed:" + file);
            return false;
        }
        synchronized (this) {
            try {
                // The given file is copied over destFile rather than kept; clearing nst makes the
                // next load parse the copy, and any copy failure returns false.
                FileUtils2.copyFile(file, destFile, false, false);
                nst = null;
                return true;
            } catch (Throwable e) {
                return false;
            }
        }
    }

    @Override
    public void setPath(String str) {
        synchronized (this) {
            if (str == null) {
                destFile = null;
            } else {
                destFile = new File(str);
            }
            // Every path change drops the cache, so rules are read again from the new file.
            nst = null;
        }
    }

    /**
     * Loads the strategy the same way as load but without the migration, applies item and writes
     * the whole strategy back. Returns false when no path is set, when the parent directory cannot
     * be created or when any step throws.
     */
    public boolean update(RuleItem item) {
        JsonWriter jw = null;
        try {
            if (nst == null) {
                synchronized (this) {
                    if (destFile == null) {
                        return false;
                    }
                    try {
                        nst = new NetStrategy();
                        nst.readJson(new JsonReader(new FileReader(destFile)));
                    } catch (FileNotFoundException e) {
                    }
                }
            }
            synchronized (this) {
                nst.updateRuleItem(item);
                File parent = destFile.getParentFile();
                // Missing parent directories are created before FileWriter opens the file;
                // FileWriter replaces the previous contents.
                if (!parent.isDirectory() && !parent.mkdirs()) {
                    return false;
                }
                jw = new JsonWriter(new FileWriter(destFile));
                nst.writeJson(jw);
                jw.flush();
                return true;
            }
        } catch (Throwable e) {
            e.printStackTrace();
            return false;
        } finally {
            // The writer is closed on every path, including after a failed write.
            IOUtils.closeQuietly(jw);
        }
    }
}
