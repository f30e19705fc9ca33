/*
 * Keeps the sandbox's single configuration record in a database and serves typed reads and writes
 * of its fields to the rest of the controller. The config accessors share one pattern: obtain a
 * SandboxConfigDao from ControllerContext, load or create the row with key 1 through getEntity,
 * read or change it, and release the DAO reference in a finally block, returning a fixed fallback
 * when no DAO is available. Setters usually compare with the stored value first and return true
 * without writing when nothing changed; otherwise they update the row and send a SandboxCfgEvent,
 * and some also notify StrategyRepo or the watermark code. Several string fields are fronted by a
 * small LRU cache that setters keep in step with the database. The client id is also mirrored as
 * an empty flag file named after the id in the base directory, and certificate digests live in a
 * separate DAO as one row each.
 */
package com.gardatia.sandbox.controller.control.sandbox;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;
import android.util.LruCache;
import android.util.Pair;

import com.android.emm.uunetprotocol.base.PathUtil2;
import com.android.sandbox.controller.UUSandboxLog;
import com.android.sandbox.controller.file.CommonUtils;
import com.android.sandbox.controller.file.FileUtils2;
import com.android.sandbox.controller.utility.AppEnv;
import com.bytedance.covode.number.Covode;
import com.ss.android.lark.monitor.hook.BigCollectionDetectHook;
import com.gardatia.emm.sandboxprotocol.app.model.base.FileEncryptType;
import com.gardatia.emm.sandboxprotocol.app.model.base.PermissionType;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionBase;
import com.gardatia.emm.sandboxprotocol.app.model.permission.PermissionInput;
import com.gardatia.emm.uunetprotocol.base.ClientCfg;
import com.gardatia.emm.uunetprotocol.base.IOUtils;
import com.gardatia.emm.uunetprotocol.dao.AppCertMD5Dao;
import com.gardatia.emm.uunetprotocol.dao.SandboxConfigDao;
import com.gardatia.emm.uunetprotocol.entity.AppCertMD5Entity;
import com.gardatia.emm.uunetprotocol.entity.SandboxConfigEntity;
import com.gardatia.sandbox.controller.control.ControllerContext;
import com.gardatia.sandbox.controller.control.action.ActionManager;
import com.gardatia.sandbox.controller.control.action.SandboxCfgEvent;
import com.gardatia.sandbox.controller.control.app.SandboxAppManager;
import com.gardatia.sandbox.controller.control.app.StrategyRepo;
import com.gardatia.sandbox.controller.control.app.watermark.WatermarkUtils;
import com.gardatia.sandbox.controller.control.base.UHandler;
import com.gardatia.sandbox.controller.ntv.NativeCall;

import java.io.File;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SandboxConfigManager {
    /**
     * Client id read from the packaged asset file, shared by all instances; it is only stored once
     * a read returns bytes, so an empty or failed read is retried on the next call.
     */
    private static String sClientFormAssets;
    /**
     * String cache keyed by fixed names; this class uses eight keys (clientId, loginName, orgCode,
     * wmName, wmUserGroup, wmPhoneNumber, watermarkText, appsUsage), fewer than the capacity of
     * 10. A missing entry only means the next read goes to the database.
     */
    private final LruCache<String, Object> caches = new LruCache<>(10);
    public final Context mContext;

    static {
        Covode.recordClassIndex(191222);
    }

    /**
     * Only the context is kept; notifyCfgChange reaches the action manager through
     * ControllerContext at send time.
     */
    public SandboxConfigManager(Context mContext, ActionManager actionManager) {
        this.mContext = mContext;
    }

    // Lets the big-collection detector inspect the list before the element is added.
    public static boolean addAndCheck(ArrayList arrayList, Object obj) {
        BigCollectionDetectHook.checkBeforeAdd((List) arrayList, null);
        return arrayList.add(obj);
    }

    /**
     * Runs on the UHandler thread so the file check stays off the caller's path. When the flag
     * file for the stored id is missing, it works out the packaged id (manifest channel id, then
     * the asset file) and, if that differs, swaps flag files from the packaged id to the stored
     * one. Example: stored "A", packaged "B", no file "A" gives delete of file "B" and creation of
     * file "A".
     */
    private void checkCidFlagFile(final String str) {
        UHandler.getHandler().post(new Runnable() {
            static {
                Covode.recordClassIndex(191224);
            }

            @Override
            public void run() {
                if (!SandboxConfigManager.this.getCidFlagFile(str).exists()) {
                    String channelId = AppEnv.getChannelId();
                    if (TextUtils.isEmpty(channelId)) {
                        channelId = SandboxConfigManager.readClientIdFromAssets(SandboxConfigManager.this.mContext);
                    }
                    // When the packaged id equals the stored id, nothing is changed here.
                    if (!TextUtils.equals(str, channelId)) {
                        SandboxConfigManager.this.updateCidFile(channelId, str);
                    }
                }
            }
        });
    }

    /**
     * Creates an empty marker file for the id and makes it readable by all users, since
     * setReadable(true, false) drops the owner-only restriction. It is skipped in the
     * remote-only-self mode, and any error is swallowed so a file problem never breaks client id
     * lookup.
     */
    private void createCidFlagFile(String str) {
        try {
            if (!AppEnv.isModeRemoteOnlySelf()) {
                File cidFlagFile = getCidFlagFile(str);
                if (!cidFlagFile.exists() && cidFlagFile.createNewFile()) {
                    cidFlagFile.setReadable(true, false);
                }
            }
        } catch (Throwable ignored) {
        }
    }

    /**
     * The empty-id guard matters: new File(base, "") resolves to the base directory itself, which
     * deleteRecursively would otherwise remove.
     */
    private void deleteCidFlagFile(String str) {
        if (!TextUtils.isEmpty(str)) {
            File cidFlagFile = getCidFlagFile(str);
            if (cidFlagFile.exists()) {
                FileUtils2.deleteRecursively(cidFlagFile);
            }
        }
    }

    /**
     * The configuration is a single row with key 1. When it is missing, the load is repeated under
     * the instance lock before a default entity is inserted, so two first calls on this manager do
     * not both insert. Callers change the returned entity in place and persist it with update.
     */
    private SandboxConfigEntity getEntity(SandboxConfigDao sandboxConfigDao) {
        SandboxConfigEntity load = sandboxConfigDao.load(1L);
        if (load == null) {
            synchronized (this) {
                if (load == null) {
                    load = sandboxConfigDao.load(1L);
                    if (load == null) {
                        load = new SandboxConfigEntity();
                        sandboxConfigDao.insert(load);
                    }
                }
            }
        }
        return load;
    }

    /**
     * Looks for the packaged client id in the manifest channel first and the asset file second. A
     * found id gets its flag file; when neither source has one, the literal string "null" is
     * returned, which is non-empty and so is cached by getClientId.
     */
    private String loadClientId() {
        String channelId = AppEnv.getChannelId();
        UUSandboxLog.log("SandboxConfigManager", "readManifestCid id:" + channelId);
        if (TextUtils.isEmpty(channelId)) {
            channelId = readClientIdFromAssets(this.mContext);
            UUSandboxLog.log("SandboxConfigManager", "readClientIdFromAssets id:" + channelId);
        }
        if (!TextUtils.isEmpty(channelId)) {
            createCidFlagFile(channelId);
        } else {
            channelId = "null";
        }
        return channelId;
    }

    /**
     * Wraps the entity in a SandboxCfgEvent action and sends it so listeners see the new
     * configuration.
     */
    private void notifyCfgChange(SandboxConfigEntity sandboxConfigEntity) {
        ((SandboxCfgEvent.SandboxCfgAction) ControllerContext.getCtrl().getActionManager().create(SandboxCfgEvent.class, sandboxConfigEntity)).send();
    }

    /**
     * Splits a stored key token into its one-character prefix and the body. Example: "1abc" gives
     * ("1", "abc"), "1" gives ("1", null), and null or "" gives (null, null).
     */
    private Pair<String, String> parseKeyTokenLoad(String str) {
        if (TextUtils.isEmpty(str)) {
            return new Pair<>(null, null);
        }
        if (str.length() < 2) {
            return new Pair<>(str.substring(0, 1), null);
        }
        return new Pair<>(str.substring(0, 1), str.substring(1));
    }

    /**
     * Splits an incoming token for merging with the stored one. Two or more characters give (null,
     * body), so the stored prefix is kept and only the body replaced; one character gives (prefix,
     * null), so only the prefix changes; null or "" gives (" ", null), resetting the prefix to a
     * space. Example: "9xyz" gives (null, "xyz").
     */
    private Pair<String, String> parseKeyTokenSet(String str) {
        if (TextUtils.isEmpty(str)) {
            return new Pair<>(" ", null);
        }
        if (str.length() < 2) {
            return new Pair<>(str.substring(0, 1), null);
        }
        return new Pair<>(null, str.substring(1));
    }

    /**
     * Reads at most 128 bytes from the asset in a single read call and hands the buffer with the
     * byte count to NativeCall.x. Errors are printed and leave the static value unset, so the
     * result can be null.
     */
    public static String readClientIdFromAssets(Context context) {
        if (TextUtils.isEmpty(sClientFormAssets)) {
            InputStream inputStream = null;
            try {
                inputStream = context.getAssets().open("gardatia-cid.udb");
                byte[] bArr = new byte[128];
                int read = inputStream.read(bArr);
                if (read > 0) {
                    sClientFormAssets = NativeCall.x(bArr, read);
                }
            } catch (Throwable th) {
                th.printStackTrace();
            } finally {
                IOUtils.closeQuietly(inputStream);
            }
        }
        return sClientFormAssets;
    }

    /**
     * Returns false only when no DAO is available; a DAO exception propagates after the reference
     * is released.
     */
    public boolean clearCertMD5() {
        AppCertMD5Dao appCertMD5Dao = ControllerContext.getCtrl().getAppCertMD5Dao();
        if (appCertMD5Dao == null) {
            return false;
        }
        try {
            appCertMD5Dao.deleteAll();
            return true;
        } finally {
            appCertMD5Dao.releaseReference();
        }
    }

    /**
     * Returns true even without a DAO. After deleting the rows it broadcasts a default entity, and
     * the next getEntity call inserts a new default row with key 1.
     */
    public boolean clearConfig() {
        SandboxConfigDao configDao = ControllerContext.getCtrl().getConfigDao();
        if (configDao == null) {
            return true;
        }
        try {
            configDao.deleteAll();
            notifyCfgChange(new SandboxConfigEntity());
            return true;
        } finally {
            configDao.releaseReference();
        }
    }

    /**
     * Clears the user name and password pair that setSandforUserNamePassword and the VPN setters
     * write. It writes and notifies only when at least one of the two was set, and returns true
     * either way.
     */
    public boolean clearSandforUserNamePassword() {
        SandboxConfigDao configDao = ControllerContext.getCtrl().getConfigDao();
        if (configDao == null) {
            return false;
        }
        try {
            SandboxConfigEntity entity = getEntity(configDao);
            if (!(entity.userName == null && entity.password == null)) {
                entity.userName = null;
                entity.password = null;
                configDao.update(entity);
                notifyCfgChange(entity);
            }
            return true;
        } finally {
            configDao.releaseReference();
        }
    }

    /**
     * Same pattern as the user name and password clear, applied to the UPN pair.
     */
    public boolean clearUpnUserNamePassword() {
        SandboxConfigDao configDao = ControllerContext.getCtrl().getConfigDao();
        if (configDao == null) {
            return false;
        }
        try {
            SandboxConfigEntity entity = getEntity(configDao);
            if (!(entity.upnUserName == null && entity.upnPassword == null)) {
                entity.upnUserName = null;
                entity.upnPassword = null;
                configDao.update(entity);
                notifyCfgChange(entity);
            }
            return true;
        } finally {
            configDao.releaseReference();
        }
    }

    /**
     * Each watermark field is cleared along with its cache entry when either the row or the cache
     * holds it. The row update, the config event and the watermark change signal are sent even
     * when nothing was set.
     */
    public boolean clearWatermarkInfo() {
        SandboxConfigDao configDao = ControllerContext.getCtrl().getConfigDao();
        if (configDao != null) {
            try {
                SandboxConfigEntity entity = getEntity(configDao);
                if (entity.watermarkName != null || this.caches.get("wmName") != null) {
                    this.caches.remove("wmName");
                    entity.watermarkName = null;
                }
                if (entity.watermarkUserGroup != null || this.caches.get("wmUserGroup") != null) {
                    this.caches.remove("wmUserGroup");
                    entity.watermarkUserGroup = null;
                }
                if (entity.watermarkPhoneNumber != null || this.caches.get("wmPhoneNumber") != null) {
                    this.caches.remove("wmPhoneNumber");
                    entity.watermarkPhoneNumber = null;
                }
                configDao.update(entity);
                notifyCfgChange(entity);
                WatermarkUtils.sendConfigChanged(null);
                return true;
            } finally {
                configDao.releaseReference();
            }
        } else {
            return false;
        }
    }

    /**
     * Returns true whether or not anything was stored; the write and both notifications only
     * happen when the cache or the row held text.
     */
    public boolean clearWatermarkText() {
        SandboxConfigDao configDao = ControllerContext.getCtrl().getConfigDao();
        if (configDao != null) {
            try {
                SandboxConfigEntity entity = getEntity(configDao);
                if (this.caches.get("watermarkText") != null || entity.watermarkText != null) {
                    this.caches.remove("watermarkText");
                    entity.watermarkText = null;
                    configDao.update(entity);
                    notifyCfgChange(entity);
                    WatermarkUtils.sendConfigChanged(null);
                    return true;
                }
                return true;
            } finally {
                configDao.releaseReference();
            }
        } else {
            return false;
        }
    }

    /**
     * Returns the cached value when present, otherwise the value the entity derives through
     * getAppUsage; returns null when neither the cache nor a DAO is available. The cache entry is
     * set by setAppsUsage.
     */
    public String getAppsUsage() {
        String str = (String) this.caches.get("appsUsage");
        if (str != null) {
            return str;
        }
        SandboxConfigDao configDao = ControllerContext.getCtrl().getConfigDao();
        if (configDao == null) {
            return str;
        }
        try {
            SandboxConfigEntity entity = getEntity(configDao);
            String appUsage = entity.getAppUsage();
            if (str != null) {
                this.caches.put("appsUsage", appUsage);
            }
            return appUsage;
        } finally {
            configDao.releaseReference();
        }
    }

    /**
     * Returns null without a DAO, otherwise one digest string per stored row in the order loadAll
     * returns them; the list goes through the big-collection check on each add.
     */
    public ArrayList<String> getCertMD5() {
        AppCertMD5Dao appCertMD5Dao = ControllerContext.getCtrl().getAppCertMD5Dao();
        if (appCertMD5Dao == null) {
            return null;
        }
        try {
            ArrayList<String> arrayList = new ArrayList<>();
            for (AppCertMD5Entity appCertMD5Entity : appCertMD5Dao.loadAll()) {
                addAndCheck(arrayList, appCertMD5Entity.md5);
            }
            return arrayList;
        } finally {
            appCertMD5Dao.releaseReference();
        }
    }

    /**
     * The flag file is named directly after the id inside the base directory.
     */
    public File getCidFlagFile(String str) {
        return new File(PathUtil2.getBaseDir(AppEnv.getContext()), str);
    }

    /**
     * Returns every entry of the stored client config only when it exists and reports itself
     * valid, otherwise null.
     */
    public String[] getClientCode() {
        SandboxConfigDao configDao = ControllerContext.getCtrl().getConfigDao();
        if (configDao == null) {
            return null;
        }
        try {
            SandboxConfigEntity entity = getEntity(configDao);
            if (entity.configData != null && entity.configData.isValid()) {
                return entity.configData.getDataAll();
            }
            return null;
        } finally {
            configDao.releaseReference();
        }
    }

    /**
     * Looks up the id in three steps: cache, then the database row (caching it and posting the
     * flag-file check), then the packaged id from manifest or assets. The fallback is cached but
     * not written to the database. Example: fresh install, empty row, manifest id "C7" gives "C7",
     * its flag file, and a cache entry.
     */
    public String getClientId() {
        String str = (String) this.caches.get("clientId");
        UUSandboxLog.log("SandboxConfigManager", "getClientId id " + str);
        if (str != null) {
            return str;
        }
        SandboxConfigDao configDao = ControllerContext.getCtrl().getConfigDao();
        if (configDao != null) {
            try {
                SandboxConfigEntity entity = getEntity(configDao);
                if (entity.clientId != null) {
                    this.caches.put("clientId", entity.clientId);
                    checkCidFlagFile(entity.clientId);
                    return entity.clientId;
                }
            } finally {
                configDao.releaseReference();
            }
        }
        String loadClientId = loadClientId();
        UUSandboxLog.log("SandboxConfigManager", "loadClientId id " + loadClientId);
        if (!TextUtils.isEmpty(loadClientId)) {
            this.caches.put("clientId", loadClientId);
        }
        return loadClientId;
    }

    /**
     * A stored key is Base64-decoded and passed through NativeCall.m and then NativeCall.n; with
     * no stored key the bytes come from NativeCall.i applied to the current login token. Any
     * exception, such as bad Base64, yields null.
     */
    public byte[] getEncryptKey() {
        SandboxConfigDao configDao = ControllerContext.getCtrl().getConfigDao();
        if (configDao == null) {
            return null;
        }
        try {
            String str = getEntity(configDao).encryptKey;
            if (TextUtils.isEmpty(str)) {
                return NativeCall.i(ControllerContext.getCtrl().getLoginManager().getToken());
            }
            return NativeCall.n(NativeCall.m(Base64.decode(str, Base64.DEFAULT)));
        } catch (Exception ignored) {
            return null;
        } finally {
            configDao.releaseReference();
        }
    }

    /**
     * Falls back to Aes256 both without a DAO and when no mode is stored; otherwise the stored
     * string is mapped by FileEncryptType.getType.
     */
    public FileEncryptType getEncryptMode() {
        SandboxConfigDao configDao = ControllerContext.getCtrl().getConfigDao();
        if (configDao == null) {
            return FileEncryptType.Aes256;
        }
        try {
            SandboxConfigEntity entity = getEntity(configDao);
            if (TextUtils.isEmpty(entity.encryptMode)) {
                return FileEncryptType.Aes256;
            }
            return FileEncryptType.getType(entity.encryptMode);
        } finally {
            configDao.releaseReference();
        }
    }

    /**
     * Returns the whole stored token, prefix character included, as built by setKeyToken.
     */
    public String getKeywordToken() {
        SandboxConfigDao configDao = ControllerContext.getCtrl().getConfigDao();
        if (configDao == null) {
            return null;
        }
        try {
            return getEntity(configDao).keyworkToken;
        } finally {
            configDao.releaseReference();
        }
    }

    /**
     * Read-through cache: a non-null database value is cached, while a null value is not, so later
     * calls keep querying the row until a name is stored.
     */
    public String getLoginName() {
        String str = (String) this.caches.get("loginName");
        if (str != null) {
            return str;
        }
        SandboxConfigDao configDao = ControllerContext.getCtrl().getConfigDao();
        if (configDao == null) {
            return str;
        }
        try {
            str = getEntity(configDao).loginName;
            if (str != null) {
                this.caches.put("loginName", str);
            }
            return str;
        } finally {
            configDao.releaseReference();
        }
    }

    /**
     * Same read-through caching as getLoginName, for the organisation code written alongside it.
     */
    public String getOrgCode() {
        String str = (String) this.caches.get("orgCode");
        if (str != null) {
            return str;
        }
        SandboxConfigDao configDao = ControllerContext.getCtrl().getConfigDao();
        if (configDao == null) {
            return str;
        }
        try {
            str = getEntity(configDao).orgCode;
            if (str != null) {
                this.caches.put("orgCode", str);
            }
            return str;
        } finally {
            configDao.releaseReference();
        }
    }

    /**
     * Reads the same password field that the VPN and sandbox credential setters write; null
     * without a DAO.
     */
    public String getPassword() {
        SandboxConfigDao configDao = ControllerContext.getCtrl().getConfigDao();
        if (configDao == null) {
            return null;
        }
        try {
            return getEntity(configDao).password;
        } finally {
            configDao.releaseReference();
        }
    }

    /**
     * The flag value is computed by the entity from its stored fields; 0 without a DAO. The two
     * getters below follow the same rule.
     */
    public int getProtectorActionFlags() {
        SandboxConfigDao configDao = ControllerContext.getCtrl().getConfigDao();
        if (configDao != null) {
            try {
                return getEntity(configDao).getProtectorActionFlags();
            } finally {
                configDao.releaseReference();
            }
        } else {
            return 0;
        }
    }

    public int getProtectorEnvFlags() {
        SandboxConfigDao configDao = ControllerContext.getCtrl().getConfigDao();
        if (configDao != null) {
            try {
                return getEntity(configDao).getProtectorEnvFlags();
            } finally {
                configDao.releaseReference();
            }
        } else {
            return 0;
        }
    }

    public int getProtectorLoggerFlag() {
        SandboxConfigDao configDao = ControllerContext.getCtrl().getConfigDao();
        if (configDao != null) {
            try {
                return getEntity(configDao).getProtectorLoggerFlags();
            } finally {
                configDao.releaseReference();
            }
        } else {
            return 0;
        }
    }

    /**
     * Returns an empty list without a DAO or when no list is stored; otherwise the entity's own
     * list object is returned.
     */
    public List<String> getSuperWhiteList() {
        SandboxConfigDao configDao = ControllerContext.getCtrl().getConfigDao();
        if (configDao == null) {
            return Collections.emptyList();
        }
        try {
            SandboxConfigEntity entity = getEntity(configDao);
            if (entity.strVpnWhiteList == null) {
                return Collections.emptyList();
            }
            return entity.strVpnWhiteList;
        } finally {
            configDao.releaseReference();
        }
    }

    public String getUpnPassword() {
        SandboxConfigDao configDao = ControllerContext.getCtrl().getConfigDao();
        if (configDao == null) {
            return null;
        }
        try {
            return getEntity(configDao).upnPassword;
        } finally {
            configDao.releaseReference();
        }
    }

    public String getUpnUserName() {
        SandboxConfigDao configDao = ControllerContext.getCtrl().getConfigDao();
        if (configDao == null) {
            return null;
        }
        try {
            return getEntity(configDao).upnUserName;
        } finally {
            configDao.releaseReference();
        }
    }

    /**
     * The result holds exactly two elements, user name then password, either of which may be null,
     * except without a DAO, when it is empty, so callers should check the size before indexing.
     */
    public List<String> getUpnUserNamePassword() {
        ArrayList<String> arrayList = new ArrayList<>(2);
        SandboxConfigDao configDao = ControllerContext.getCtrl().getConfigDao();
        if (configDao == null) {
            return arrayList;
        }
        try {
            SandboxConfigEntity entity = getEntity(configDao);
            arrayList.add(0, entity.upnUserName);
            arrayList.add(1, entity.upnPassword);
            return arrayList;
        } finally {
            configDao.releaseReference();
        }
    }

    public String getUserName() {
        SandboxConfigDao configDao = ControllerContext.getCtrl().getConfigDao();
        if (configDao == null) {
            return null;
        }
        try {
            return getEntity(configDao).userName;
        } finally {
            configDao.releaseReference();
        }
    }

    /**
     * The watermark getters below share one read-through pattern: cache first, then the row,
     * caching only non-null values.
     */
    public String getWaterMarkName() {
        String str = (String) this.caches.get("wmName");
        if (str != null) {
            return str;
        }
        SandboxConfigDao configDao = ControllerContext.getCtrl().getConfigDao();
        if (configDao == null) {
            return str;
        }
        try {
            str = getEntity(configDao).watermarkName;
            if (str != null) {
                this.caches.put("wmName", str);
            }
            return str;
        } finally {
            configDao.releaseReference();
        }
    }

    public String getWaterMarkPhoneNumber() {
        String str = (String) this.caches.get("wmPhoneNumber");
        if (str != null) {
            return str;
        }
        SandboxConfigDao configDao = ControllerContext.getCtrl().getConfigDao();
        if (configDao == null) {
            return str;
        }
        try {
            str = getEntity(configDao).watermarkPhoneNumber;
            if (str != null) {
                this.caches.put("wmPhoneNumber", str);
            }
            return str;
        } finally {
            configDao.releaseReference();
        }
    }

    public String getWaterMarkUserGroup() {
        String str = (String) this.caches.get("wmUserGroup");
        if (str != null) {
            return str;
        }
        SandboxConfigDao configDao = ControllerContext.getCtrl().getConfigDao();
        if (configDao == null) {
            return str;
        }
        try {
            str = getEntity(configDao).watermarkUserGroup;
            if (str != null) {
                this.caches.put("wmUserGroup", str);
            }
            return str;
        } finally {
            configDao.releaseReference();
        }
    }

    public String getWatermarkText() {
        String str = (String) this.caches.get("watermarkText");
        if (str != null) {
            return str;
        }
        SandboxConfigDao configDao = ControllerContext.getCtrl().getConfigDao();
        if (configDao == null) {
            return str;
        }
        try {
            str = getEntity(configDao).watermarkText;
            if (str != null) {
                this.caches.put("watermarkText", str);
            }
            return str;
        } finally {
            configDao.releaseReference();
        }
    }

    /**
     * Checks the cache only and never reads the database.
     */
    public boolean hasAppsUsageCache() {
        return this.caches.get("appsUsage") != null;
    }

    /**
     * True only when the stored usage value is the string "2"; the next method tests for "1" the
     * same way.
     */
    public boolean isEnableAllAppsUsage() {
        return "2".equals(getAppsUsage());
    }

    public boolean isEnableSandboxAppAppsUsage() {
        return "1".equals(getAppsUsage());
    }

    /**
     * Reports false when no DAO is available; otherwise the entity decides from its stored config
     * string.
     */
    public boolean isEnabled() {
        SandboxConfigDao configDao = ControllerContext.getCtrl().getConfigDao();
        if (configDao == null) {
            return false;
        }
        try {
            return getEntity(configDao).isEnabled();
        } finally {
            configDao.releaseReference();
        }
    }

    public boolean isUrlBlockable() {
        SandboxConfigDao configDao = ControllerContext.getCtrl().getConfigDao();
        if (configDao == null) {
            return false;
        }
        try {
            return getEntity(configDao).isUrlBlockable();
        } finally {
            configDao.releaseReference();
        }
    }

    public boolean isUrlLoggable() {
        SandboxConfigDao configDao = ControllerContext.getCtrl().getConfigDao();
        if (configDao == null) {
            return false;
        }
        try {
            return getEntity(configDao).isUrlLoggable();
        } finally {
            configDao.releaseReference();
        }
    }

    /**
     * A matching cached value ends the call early without touching the database. Otherwise the
     * row's usage field is compared, written through entity.setAppsUsage, and the cache updated
     * after the write, with null removing the entry.
     */
    public boolean setAppsUsage(String str) {
        if (TextUtils.equals((String) this.caches.get("appsUsage"), str)) {
            return true;
        }
        SandboxConfigDao configDao = ControllerContext.getCtrl().getConfigDao();
        if (configDao == null) {
            return false;
        }
        try {
            SandboxConfigEntity entity = getEntity(configDao);
            if (TextUtils.equals(entity.usage, str)) {
                return true;
            }
            entity.setAppsUsage(str);
            configDao.update(entity);
            if (str == null) {
                this.caches.remove("appsUsage");
            } else {
                this.caches.put("appsUsage", str);
            }
            notifyCfgChange(entity);
            return true;
        } finally {
            configDao.releaseReference();
        }
    }

    /**
     * Appends one row per digest in a single transaction; existing rows are left in place, so
     * clearCertMD5 is what removes earlier digests.
     */
    public boolean setCertMD5(ArrayList<String> arrayList) {
        AppCertMD5Dao appCertMD5Dao = ControllerContext.getCtrl().getAppCertMD5Dao();
        if (appCertMD5Dao == null) {
            return false;
        }

        try {
            ArrayList<AppCertMD5Entity> arrayList2 = new ArrayList<>();
            for (String md5 : arrayList) {
                addAndCheck(arrayList2, new AppCertMD5Entity(null, md5));
            }
            appCertMD5Dao.insertInTx(arrayList2);
            return true;
        } finally {
            appCertMD5Dao.releaseReference();
        }
    }

    /**
     * Always writes and notifies, without comparing with the stored config data.
     */
    public boolean setClientEnv(String[] strArr) {
        SandboxConfigDao configDao = ControllerContext.getCtrl().getConfigDao();
        if (configDao == null) {
            return false;
        }
        try {
            SandboxConfigEntity entity = getEntity(configDao);
            entity.configData = ClientCfg.setEntry(strArr);
            configDao.update(entity);
            notifyCfgChange(entity);
            return true;
        } finally {
            configDao.releaseReference();
        }
    }

    /**
     * Order matters: the cache is updated first, then flag files are swapped from the previously
     * cached id to the new one, then the row. The old id comes from the cache, so with an empty
     * cache no old file is removed. Example: cached "A", new "B" gives cache "B", file "A"
     * deleted, file "B" created, row updated. Without a DAO it returns false after the cache and
     * files have already changed.
     */
    public boolean setClientId(String clientId) {
        UUSandboxLog.log("SandboxConfigManager", "setClient id " + clientId);
        String oldClientId = (String) this.caches.get("clientId");
        UUSandboxLog.log("SandboxConfigManager", "setClient old id: " + oldClientId);
        if (clientId == null) {
            this.caches.remove("clientId");
            UUSandboxLog.log("SandboxConfigManager", "setClient id null to remove cid success!");
        } else if (!clientId.equals(oldClientId)) {
            this.caches.put("clientId", clientId);
            UUSandboxLog.log("SandboxConfigManager", "setClient id " + clientId + " to LruCache success!");
        }
        updateCidFile(oldClientId, clientId);
        SandboxConfigDao configDao = ControllerContext.getCtrl().getConfigDao();
        if (configDao != null) {
            try {
                SandboxConfigEntity entity = getEntity(configDao);
                if (TextUtils.equals(entity.clientId, clientId)) {
                    return true;
                }
                entity.clientId = clientId;
                configDao.update(entity);
                notifyCfgChange(entity);
                UUSandboxLog.log("SandboxConfigManager", "setClient id " + clientId + " to db success!");
                return true;
            } finally {
                configDao.releaseReference();
            }
        } else {
            return false;
        }
    }

    /**
     * Writes without sending a config event. On failure the error is logged, the reference
     * released in the nested finally, and false returned; on success the reference is released
     * before returning true.
     */
    public boolean setDataProtect(String str) {
        SandboxConfigDao configDao = ControllerContext.getCtrl().getConfigDao();
        boolean z = false;
        if (configDao == null) {
            return false;
        }
        try {
            SandboxConfigEntity entity = getEntity(configDao);
            entity.dataProtect = str;
            configDao.update(entity);
        } catch (Throwable th) {
            try {
                th.printStackTrace();
                Log.e("Trace", "dmp ccd update err");
            } finally {
                configDao.releaseReference();
            }
            return z;
        }
        configDao.releaseReference();
        return true;
    }

    /**
     * Enabled is stored as "0" and disabled as "1". Disabling stops all sandbox apps before the
     * config event goes out; an unchanged state returns true with no write.
     */
    public boolean setEnable(boolean z) {
        SandboxConfigDao configDao = ControllerContext.getCtrl().getConfigDao();
        if (configDao == null) {
            return false;
        }
        try {
            SandboxConfigEntity entity = getEntity(configDao);
            if (entity.isEnabled() == z) {
                return true;
            }
            entity.setConfig(z ? "0" : "1");
            configDao.update(entity);
            if (!z) {
                SandboxAppManager.stopAllApp(this.mContext, "action_disable_sandbox");
            }
            notifyCfgChange(entity);
            return true;
        } finally {
            configDao.releaseReference();
        }
    }

    /**
     * Stores the string as given; getEncryptKey expects it to be Base64 text.
     */
    public boolean setEncryptKey(String str) {
        SandboxConfigDao configDao = ControllerContext.getCtrl().getConfigDao();
        if (configDao == null) {
            return false;
        }
        try {
            SandboxConfigEntity entity = getEntity(configDao);
            if (TextUtils.equals(entity.encryptKey, str)) {
                return true;
            }
            entity.encryptKey = str;
            configDao.update(entity);
            notifyCfgChange(entity);
            return true;
        } finally {
            configDao.releaseReference();
        }
    }

    public boolean setEncryptMode(String str) {
        SandboxConfigDao configDao = ControllerContext.getCtrl().getConfigDao();
        if (configDao == null) {
            return false;
        }
        try {
            SandboxConfigEntity entity = getEntity(configDao);
            if (TextUtils.equals(str, entity.encryptMode)) {
                return true;
            }
            entity.encryptMode = str;
            configDao.update(entity);
            notifyCfgChange(entity);
            return true;
        } finally {
            configDao.releaseReference();
        }
    }

    /**
     * Merges the new token into the stored one as prefix plus body. Example with stored "1abc":
     * new "9xyz" gives "1xyz", new "5" gives "5abc", and new "" gives " abc". The DAO is released
     * and nulled before the strategy notification so the finally block does not release it twice;
     * only input permissions that are actively forbidden are notified.
     */
    public boolean setKeyToken(String str) {
        SandboxConfigDao configDao = ControllerContext.getCtrl().getConfigDao();
        if (configDao == null) {
            return false;
        }
        try {
            Pair<String, String> parseKeyTokenSet = parseKeyTokenSet(str);
            SandboxConfigEntity entity = getEntity(configDao);
            Pair<String, String> parseKeyTokenLoad = parseKeyTokenLoad(entity.keyworkToken);
            if (parseKeyTokenSet.equals(parseKeyTokenLoad)) {
                return true;
            }
            // The stored token is a one-character prefix followed by the token body; keep stored parts the new value leaves unset.
            StringBuilder sb = new StringBuilder();
            sb.append(parseKeyTokenSet.first != null ? parseKeyTokenSet.first : parseKeyTokenLoad.first == null ? " " : parseKeyTokenLoad.first);
            sb.append(parseKeyTokenSet.second != null ? parseKeyTokenSet.second : parseKeyTokenLoad.second == null ? "" : parseKeyTokenLoad.second);
            entity.keyworkToken = sb.toString();
            if (UUSandboxLog.DEBUG) {
                StringBuilder sb2 = new StringBuilder();
                sb2.append("keyworkToken:");
                sb2.append(entity.keyworkToken);
                UUSandboxLog.log("SandboxConfigManager", sb2.toString());
            }
            configDao.update(entity);
            configDao.releaseReference();
            configDao = null;
            StrategyRepo.notifyChange(this.mContext, PermissionType.Input,
                    new PermissionBase.IPredicate<PermissionInput>() {
                static {
                    Covode.recordClassIndex(191223);
                }

                @Override
                public boolean apply(PermissionInput input) {
                    return input.isActiveForbidden();
                }
            });
            notifyCfgChange(entity);
            return true;
        } finally {
            if (configDao != null) {
                configDao.releaseReference();
            }
        }
    }

    /**
     * Stores the flags as a decimal string and notifies all protect strategies; no config event is
     * sent for this field.
     */
    public boolean setLogFlags(int i) {
        SandboxConfigDao configDao = ControllerContext.getCtrl().getConfigDao();
        if (configDao == null) {
            return false;
        }
        try {
            SandboxConfigEntity entity = getEntity(configDao);
            String valueOf = String.valueOf(i);
            if (TextUtils.equals(valueOf, entity.logFlags)) {
                return true;
            }
            entity.logFlags = valueOf;
            configDao.update(entity);
            ControllerContext.getCtrl().getStratManager();
            StrategyRepo.notifyChange(this.mContext, PermissionType.Protect, PermissionBase.predicateAll);
            return true;
        } finally {
            configDao.releaseReference();
        }
    }

    /**
     * Always writes and sends the event, even when both values are unchanged. The cache mirrors
     * the arguments, with null removing the entry, so getLoginName and getOrgCode see them without
     * a database read.
     */
    public boolean setLoginName(String loginName, String orgCode) {
        SandboxConfigDao configDao = ControllerContext.getCtrl().getConfigDao();
        if (configDao != null) {
            try {
                SandboxConfigEntity entity = getEntity(configDao);
                if (!TextUtils.equals(entity.loginName, loginName)) {
                    entity.loginName = loginName;
                }
                if (!TextUtils.equals(entity.orgCode, orgCode)) {
                    entity.orgCode = orgCode;
                }
                configDao.update(entity);
                if (loginName == null) {
                    this.caches.remove("loginName");
                } else {
                    this.caches.put("loginName", loginName);
                }
                if (orgCode == null) {
                    this.caches.remove("orgCode");
                } else {
                    this.caches.put("orgCode", orgCode);
                }
                notifyCfgChange(entity);
                return true;
            } finally {
                configDao.releaseReference();
            }
        } else {
            return false;
        }
    }

    /**
     * Stores the value as a decimal string; on change it sends the config event and then notifies
     * all protect strategies. setProtectorAction below follows the same steps for its own field.
     */
    public boolean setProtector(int i) {
        SandboxConfigDao configDao = ControllerContext.getCtrl().getConfigDao();
        if (configDao == null) {
            return false;
        }
        try {
            SandboxConfigEntity entity = getEntity(configDao);
            String valueOf = String.valueOf(i);
            if (TextUtils.equals(entity.protector, valueOf)) {
                return true;
            }
            entity.protector = valueOf;
            configDao.update(entity);
            notifyCfgChange(entity);
            StrategyRepo.notifyChange(this.mContext, PermissionType.Protect, PermissionBase.predicateAll);
            return true;
        } finally {
            configDao.releaseReference();
        }
    }

    public boolean setProtectorAction(int i) {
        SandboxConfigDao configDao = ControllerContext.getCtrl().getConfigDao();
        if (configDao == null) {
            return false;
        }
        try {
            SandboxConfigEntity entity = getEntity(configDao);
            String valueOf = String.valueOf(i);
            if (TextUtils.equals(valueOf, entity.protectAction)) {
                return true;
            }
            entity.protectAction = valueOf;
            configDao.update(entity);
            notifyCfgChange(entity);
            StrategyRepo.notifyChange(this.mContext, PermissionType.Protect, PermissionBase.predicateAll);
            return true;
        } finally {
            configDao.releaseReference();
        }
    }

    /**
     * Writes the shared user name and password fields together and skips the write only when both
     * already match. setVpnUserName and setVpnPassword change the same fields one at a time.
     */
    public boolean setSandforUserNamePassword(String userName, String password) {
        SandboxConfigDao configDao = ControllerContext.getCtrl().getConfigDao();
        if (configDao == null) {
            return false;
        }
        try {
            SandboxConfigEntity entity = getEntity(configDao);
            if (TextUtils.equals(entity.userName, userName) && TextUtils.equals(entity.password, password)) {
                return true;
            }
            entity.userName = userName;
            entity.password = password;
            configDao.update(entity);
            notifyCfgChange(entity);
            return true;
        } finally {
            configDao.releaseReference();
        }
    }

    /**
     * Changes only the UPN password; setUpnUserNamePassword writes both UPN fields at once.
     */
    public boolean setUpnPassword(String str) {
        SandboxConfigDao configDao = ControllerContext.getCtrl().getConfigDao();
        if (configDao == null) {
            return false;
        }
        try {
            SandboxConfigEntity entity = getEntity(configDao);
            if (TextUtils.equals(entity.upnPassword, str)) {
                return true;
            }
            entity.upnPassword = str;
            configDao.update(entity);
            notifyCfgChange(entity);
            return true;
        } finally {
            configDao.releaseReference();
        }
    }

    public boolean setUpnUserName(String str) {
        SandboxConfigDao configDao = ControllerContext.getCtrl().getConfigDao();
        if (configDao == null) {
            return false;
        }
        try {
            SandboxConfigEntity entity = getEntity(configDao);
            if (TextUtils.equals(entity.upnUserName, str)) {
                return true;
            }
            entity.upnUserName = str;
            configDao.update(entity);
            notifyCfgChange(entity);
            return true;
        } finally {
            configDao.releaseReference();
        }
    }

    public boolean setUpnUserNamePassword(String userName, String password) {
        SandboxConfigDao configDao = ControllerContext.getCtrl().getConfigDao();
        if (configDao == null) {
            return false;
        }
        try {
            SandboxConfigEntity entity = getEntity(configDao);
            if (TextUtils.equals(entity.upnUserName, userName) && TextUtils.equals(entity.upnPassword, password)) {
                return true;
            }
            entity.upnUserName = userName;
            entity.upnPassword = password;
            configDao.update(entity);
            notifyCfgChange(entity);
            return true;
        } finally {
            configDao.releaseReference();
        }
    }

    /**
     * The entity setter reports whether the stored value changed; when it did not, the method logs
     * in debug builds and returns true without writing. setUrlLoggable below works the same way.
     */
    public boolean setUrlBlockable(String str) {
        SandboxConfigDao configDao = ControllerContext.getCtrl().getConfigDao();
        if (configDao == null) {
            return false;
        }
        try {
            SandboxConfigEntity entity = getEntity(configDao);
            if (!entity.setUrlBlockable(str)) {
                if (UUSandboxLog.DEBUG) {
                    UUSandboxLog.log("SandboxConfigManager", "setUrlBlockable not changed:" + str);
                }
                return true;
            }
            configDao.update(entity);
            notifyCfgChange(entity);
            return true;
        } finally {
            configDao.releaseReference();
        }
    }

    public boolean setUrlLoggable(String str) {
        SandboxConfigDao configDao = ControllerContext.getCtrl().getConfigDao();
        if (configDao == null) {
            return false;
        }
        try {
            SandboxConfigEntity entity = getEntity(configDao);
            if (!entity.setUrlLoggable(str)) {
                if (UUSandboxLog.DEBUG) {
                    UUSandboxLog.log("SandboxConfigManager", "setUrlLoggable not changed:" + str);
                }
                return true;
            }
            configDao.update(entity);
            notifyCfgChange(entity);
            return true;
        } finally {
            configDao.releaseReference();
        }
    }

    /**
     * Replaces the stored list only when its elements differ, but always updates the row; no
     * config event is sent.
     */
    public boolean setVpnListInfo(List<String> list) {
        SandboxConfigDao configDao = ControllerContext.getCtrl().getConfigDao();
        if (configDao == null) {
            return false;
        }
        try {
            SandboxConfigEntity entity = getEntity(configDao);
            if (!CommonUtils.sameElements(entity.strVpnWhiteList, list)) {
                entity.strVpnWhiteList = list;
            }
            configDao.update(entity);
            return true;
        } finally {
            configDao.releaseReference();
        }
    }

    public boolean setVpnPassword(String str) {
        SandboxConfigDao configDao = ControllerContext.getCtrl().getConfigDao();
        if (configDao == null) {
            return false;
        }
        try {
            SandboxConfigEntity entity = getEntity(configDao);
            if (TextUtils.equals(entity.password, str)) {
                return true;
            }
            entity.password = str;
            configDao.update(entity);
            notifyCfgChange(entity);
            return true;
        } finally {
            configDao.releaseReference();
        }
    }

    public boolean setVpnUserName(String str) {
        SandboxConfigDao configDao = ControllerContext.getCtrl().getConfigDao();
        if (configDao == null) {
            return false;
        }
        try {
            SandboxConfigEntity entity = getEntity(configDao);
            if (TextUtils.equals(entity.userName, str)) {
                return true;
            }
            entity.userName = str;
            configDao.update(entity);
            notifyCfgChange(entity);
            return true;
        } finally {
            configDao.releaseReference();
        }
    }

    /**
     * Always writes, mirrors each argument into its cache entry (null removes it), then sends both
     * the config event and the watermark change signal.
     */
    public boolean setWatermarkInfo(String name, String userGroup, String phoneNumber) {
        SandboxConfigDao configDao = ControllerContext.getCtrl().getConfigDao();
        if (configDao != null) {
            try {
                SandboxConfigEntity entity = getEntity(configDao);
                if (!TextUtils.equals(entity.watermarkName, name)) {
                    entity.watermarkName = name;
                }
                if (!TextUtils.equals(entity.watermarkUserGroup, userGroup)) {
                    entity.watermarkUserGroup = userGroup;
                }
                if (!TextUtils.equals(entity.watermarkPhoneNumber, phoneNumber)) {
                    entity.watermarkPhoneNumber = phoneNumber;
                }
                configDao.update(entity);
                if (name == null) {
                    this.caches.remove("wmName");
                } else {
                    this.caches.put("wmName", name);
                }
                if (userGroup == null) {
                    this.caches.remove("wmUserGroup");
                } else {
                    this.caches.put("wmUserGroup", userGroup);
                }
                if (phoneNumber == null) {
                    this.caches.remove("wmPhoneNumber");
                } else {
                    this.caches.put("wmPhoneNumber", phoneNumber);
                }
                notifyCfgChange(entity);
                WatermarkUtils.sendConfigChanged(null);
                return true;
            } finally {
                configDao.releaseReference();
            }
        } else {
            return false;
        }
    }

    /**
     * An unchanged text returns true without writing; otherwise the row and cache are updated and
     * both notifications sent, so watermark consumers redraw.
     */
    public boolean setWatermarkText(String str) {
        SandboxConfigDao configDao = ControllerContext.getCtrl().getConfigDao();
        if (configDao != null) {
            try {
                SandboxConfigEntity entity = getEntity(configDao);
                if (TextUtils.equals(entity.watermarkText, str)) {
                    return true;
                }
                entity.watermarkText = str;
                configDao.update(entity);
                if (str == null) {
                    this.caches.remove("watermarkText");
                } else {
                    this.caches.put("watermarkText", str);
                }
                notifyCfgChange(entity);
                WatermarkUtils.sendConfigChanged(null);
                return true;
            } finally {
                configDao.releaseReference();
            }
        } else {
            return false;
        }
    }

    /**
     * Deletes before creating, so calling with the same id for old and new recreates its file. An
     * empty new id leaves no flag file; for example old "A" with new null only deletes file "A".
     */
    public void updateCidFile(String oldClientId, String newClientId) {
        deleteCidFlagFile(oldClientId);
        if (!TextUtils.isEmpty(newClientId)) {
            createCidFlagFile(newClientId);
        }
    }
}
